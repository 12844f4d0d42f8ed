/*
 * Remembers the last touch position and pointer id of one drag.
 */
package com.sc.scpet;

public class TouchTracker {

    public float lastX;
    public float lastY;
    private final int noPointerId  = -1;
    public int pointerId = noPointerId;

    public void reset()
    {
        pointerId = noPointerId;
    }
}

/*
 * Shared base for TRIPPING animations, which ignore input and play once before the subclass picks
 * what comes next.
 */
package com.sc.scpet.animations;

abstract class TrippingAnimation extends Animation {

    @Override
    public void applyInput(boolean pressedUp, boolean pressedDown, boolean pressedLeft, boolean pressedRight) {
    }

    @Override
    public boolean isOneShot() {
        return true;
    }
    
    @Override
    public String getName () { return "TRIPPING"; }
}

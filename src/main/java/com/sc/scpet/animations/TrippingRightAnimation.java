/*
 * Right-facing trip over five TRIPPING frames with shrinking positive x offsets, followed by
 * WalkRight.
 */
package com.sc.scpet.animations;

import java.util.ArrayList;
import java.util.List;

final class TrippingRightAnimation extends TrippingAnimation {

    @Override
    public Direction getDirection() {
        return Direction.RIGHT;
    }

    @Override
    public Animation nextAnimation(int mascotId) {
        return new WalkRight();
    }
    
    @Override
    public List<AnimationFrame> createFrames()
    {
        final List<AnimationFrame> frames = new ArrayList<>();
        // The x offsets run 8, 4, 2, then 0 for a 10-tick pause, then 4; the listed durations
        // total 30 ticks.
        frames.add (new AnimationFrame(getName() + "_1", 8, 0, 8));
        frames.add (new AnimationFrame(getName() + "_2", 4, 0, 4));
        frames.add (new AnimationFrame(getName() + "_3", 2, 0, 4));
        frames.add (new AnimationFrame(getName() + "_3", 0, 0, 10));
        frames.add (new AnimationFrame(getName() + "_1", 4, 0, 4));        
        return frames;
    }

}

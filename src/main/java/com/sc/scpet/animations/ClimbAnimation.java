/*
 * Shared climbing behaviour: eight looping CLIMB frames with vertical offsets, which end only when
 * a random timeout expires or up is held.
 */
package com.sc.scpet.animations;

import java.util.ArrayList;
import java.util.List;

abstract class ClimbAnimation extends Animation {

    @Override
    public void applyInput(boolean pressedUp, boolean pressedDown, boolean pressedLeft, boolean pressedRight) {
        // Holding up sets held, so the next update returns nextAnimation at once.
        held = pressedUp;
    }
    
    @Override
    public int getTimeout()
    {
        // Called once from the base constructor after random exists; it yields 50 to 349 ticks,
        // after which update asks interruptAnimation for a successor.
        return 50 + random.nextInt(300);
    }

    @Override
    public List<AnimationFrame> createFrames() {
        final List<AnimationFrame> frames = new ArrayList<>();
        frames.add(new AnimationFrame(getName() + "_1", 0, 0, 10));
        frames.add(new AnimationFrame(getName() + "_1", 0, -3, 4));
        frames.add(new AnimationFrame(getName() + "_2", 0, -3, 4));
        frames.add(new AnimationFrame(getName() + "_3", 0, -3, 4));
        frames.add(new AnimationFrame(getName() + "_3", 0, 0, 10));
        frames.add(new AnimationFrame(getName() + "_3", 0, -4, 4));
        frames.add(new AnimationFrame(getName() + "_2", 0, -4, 4));
        frames.add(new AnimationFrame(getName() + "_1", 0, -4, 4));
        return frames;

    }

    /**
     * Not one-shot, so the frames loop back to index 0 instead of ending the animation.
     */
    @Override
    public boolean isOneShot() {
        return false;
    }
    
    @Override
    public String getName() { return "CLIMB"; }
}

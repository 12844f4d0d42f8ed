/*
 * Shared climbing behaviour for the left and right climb subclasses, which add only a direction
 * and a follow-up choice. It builds an eight-frame repeating loop whose image names come from
 * getName(), and each applyInput call resets the inherited held flag from the dragged input alone.
 */
package com.sc.scpet.animations;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractClimb extends Animation {
    @Override
    public void applyInput(boolean isGrabbed, boolean isDragged,
                           boolean isHeld, boolean touchingWall) {
        held = isDragged;
    }

    @Override
    public List<AnimationFrame> createFrames() {
        // Image suffixes run 1, 1, 2, 3 and then 3, 3, 2, 1, so the loop returns to its starting
        // image. Frames one and five carry zero in both middle arguments and 10 last, which splits
        // the loop into two halves.
        List<AnimationFrame> rtn = new ArrayList<>();

        rtn.add(new AnimationFrame(getName() + "_1", 0, 0, 10));
        rtn.add(new AnimationFrame(getName() + "_1", 0, 4, 4));
        rtn.add(new AnimationFrame(getName() + "_2", 0, 4, 4));
        rtn.add(new AnimationFrame(getName() + "_3", 0, 4, 4));
        rtn.add(new AnimationFrame(getName() + "_3", 0, 0, 10));
        rtn.add(new AnimationFrame(getName() + "_3", 0, 3, 4));
        rtn.add(new AnimationFrame(getName() + "_2", 0, 3, 4));
        rtn.add(new AnimationFrame(getName() + "_1", 0, 3, 4));
        return rtn;
    }

    @Override
    public boolean isOneShot() {
        return false;
    }

    @Override
    public String getName() {
        return "CLIMB";
    }
}

/*
 * One-shot sit made of a single 250-value frame. It ignores all input and then resumes walking the
 * way it faces.
 */
package com.sc.scpet.animations;

import java.util.ArrayList;
import java.util.List;

public final class Sit extends Animation {
    private Direction direction;

    public Sit(Direction direction) {
        // Stored as given with no check; the value only steers getDirection and the choice of walk
        // that follows.
        this.direction = direction;
    }

    @Override
    public void applyInput(boolean isGrabbed, boolean isDragged,
                           boolean isHeld, boolean touchingWall) {
    }

    @Override
    public Direction getDirection() {
        return direction;
    }

    @Override
    public Animation nextAnimation(int currentMascot) {
        // Any direction other than LEFT, null included, yields WalkRight.
        return direction == Direction.LEFT ? new WalkLeft() : new WalkRight();
    }

    @Override
    public List<AnimationFrame> createFrames() {
        List<AnimationFrame> rtn = new ArrayList<>();
        rtn.add(new AnimationFrame(getName() + "_1", 0, 0, 250));
        return rtn;
    }

    @Override
    public boolean isOneShot() {
        return true;
    }

    @Override
    public String getName() {
        return "SIT";
    }
}

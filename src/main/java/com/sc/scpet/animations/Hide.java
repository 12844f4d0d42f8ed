/*
 * One-shot hide animation that ignores all input. Its successor is always a new Hide with the same
 * direction, so the chain of successors never leaves hiding. It has three frames: a 100-value
 * frame, then two 20-value frames.
 */
package com.sc.scpet.animations;

import java.util.ArrayList;
import java.util.List;

public final class Hide extends Animation {
    private Direction direction;

    public Hide(Direction direction) {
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
        return new Hide(direction);
    }

    @Override
    public List<AnimationFrame> createFrames() {
        List<AnimationFrame> rtn = new ArrayList<>();
        rtn.add(new AnimationFrame(getName() + "_1", 0, 0, 100));
        rtn.add(new AnimationFrame(getName() + "_2", 0, 0, 20));
        rtn.add(new AnimationFrame(getName() + "_3", 0, 0, 20));
        return rtn;
    }

    @Override
    public boolean isOneShot() {
        return true;
    }

    @Override
    public String getName() {
        return "HIDE";
    }
}

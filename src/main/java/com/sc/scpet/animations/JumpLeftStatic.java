/*
 * Left jump variant with a single 200-value frame and offsets -8 and -1. Its held flag follows
 * isHeld and its successor is always ClimbLeftAnimation. It overrides AbstractJump's one-shot
 * default to repeating.
 */
package com.sc.scpet.animations;

import java.util.ArrayList;
import java.util.List;

public final class JumpLeftStatic extends AbstractJump {
    @Override
    public void applyInput(boolean isGrabbed, boolean isDragged,
                           boolean isHeld, boolean touchingWall) {
        held = isHeld;
    }

    @Override
    public Direction getDirection() {
        return Direction.LEFT;
    }

    @Override
    public Animation nextAnimation(int currentMascot) {
        return new ClimbLeftAnimation();
    }

    @Override
    public List<AnimationFrame> createFrames() {
        List<AnimationFrame> rtn = new ArrayList<>();
        rtn.add(new AnimationFrame(getName() + "_1", -8, -1, 200));
        return rtn;
    }

    @Override
    public boolean isOneShot() {
        return false;
    }
}

/*
 * Repeating right creep of five frames. Between a 28-value still frame and a 24-value still frame,
 * the first numeric argument steps 2, 2, 1 while the image changes from suffix 1 to 2. Its
 * successor is always ClimbRightAnimation.
 */
package com.sc.scpet.animations;

import java.util.ArrayList;
import java.util.List;

final class CreepRight extends AbstractCreep {
    @Override
    public void applyInput(boolean isGrabbed, boolean isDragged, boolean isHeld, boolean touchingWall) {
        // held mirrors only the touchingWall input; the grab, drag and held flags are ignored.
        held = touchingWall;
    }

    @Override
    public Direction getDirection() {
        return Direction.RIGHT;
    }

    @Override
    public Animation nextAnimation(int currentMascot) {
        return new ClimbRightAnimation();
    }

    @Override
    public List<AnimationFrame> createFrames() {
        List<AnimationFrame> rtn = new ArrayList<>();
        rtn.add(new AnimationFrame(getName() + "_1", 0, 0, 28));
        rtn.add(new AnimationFrame(getName() + "_1", 2, 0, 4));
        rtn.add(new AnimationFrame(getName() + "_2", 2, 0, 4));
        rtn.add(new AnimationFrame(getName() + "_2", 1, 0, 4));
        rtn.add(new AnimationFrame(getName() + "_2", 0, 0, 24));
        return rtn;
    }
}

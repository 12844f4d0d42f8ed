/*
 * One-shot left jump of five frames. Each frame has -5 in the first numeric argument, while the
 * second runs -9, -7, -1, 7, 9. The last hasLeft input decides the outcome: ClimbLeftAnimation if
 * it was true, otherwise Falling(-1), which drifts left.
 */
package com.sc.scpet.animations;

import java.util.ArrayList;
import java.util.List;

public final class JumpLeft extends AbstractJump {
    boolean isInitialPhase;

    @Override
    public void applyInput(boolean isGrabbed, boolean isDragged,
                           boolean hasLeft, boolean hasRight) {
        // isInitialPhase is overwritten on every call, so only the latest input counts. held is
        // set here but never cleared, so one true hasLeft keeps it true.
        isInitialPhase = hasLeft;
        if (hasLeft) held = true;
    }

    @Override
    public Direction getDirection() {
        return Direction.LEFT;
    }

    @Override
    public Animation nextAnimation(int currentMascot) {
        return isInitialPhase ? new ClimbLeftAnimation() : new Falling(-1);
    }

    @Override
    public List<AnimationFrame> createFrames() {
        List<AnimationFrame> rtn = new ArrayList<>();
        rtn.add(new AnimationFrame(getName() + "_1", -5, -9, 6));
        rtn.add(new AnimationFrame(getName() + "_1", -5, -7, 6));
        rtn.add(new AnimationFrame(getName() + "_1", -5, -1, 2));
        rtn.add(new AnimationFrame(getName() + "_1", -5, 7, 6));
        rtn.add(new AnimationFrame(getName() + "_1", -5, 9, 6));
        return rtn;
    }
}

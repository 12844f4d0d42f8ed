/*
 * Right walk of four frames, each with 2 in the first numeric argument, cycling image suffixes 1,
 * 2, 1, 3. When it ends, it either climbs right or turns around.
 */
package com.sc.scpet.animations;

import java.util.ArrayList;
import java.util.List;

public final class WalkRight extends AbstractWalk {
    @Override
    public void applyInput(boolean isGrabbed, boolean isDragged,
                           boolean isRight, boolean wallAhead) {
        // held follows only wallAhead; the isRight flag is ignored here.
        held = wallAhead;
    }

    @Override
    public Direction getDirection() {
        return Direction.RIGHT;
    }

    @Override
    public Animation nextAnimation(int currentMascot) {
        // A roll of 0 to 49 (half the cases) climbs right; 50 to 99 turns to walk left.
        int r = random.nextInt(100);
        if (r < 50)
            return new ClimbRightAnimation();
        return new WalkLeft();
    }

    @Override
    public List<AnimationFrame> createFrames() {
        List<AnimationFrame> rtn = new ArrayList<>();
        rtn.add(new AnimationFrame(getName() + "_1", 2, 0, 6));
        rtn.add(new AnimationFrame(getName() + "_2", 2, 0, 6));
        rtn.add(new AnimationFrame(getName() + "_1", 2, 0, 6));
        rtn.add(new AnimationFrame(getName() + "_3", 2, 0, 6));
        return rtn;
    }
}

/*
 * Left walk of four frames, each with -2 in the first numeric argument, cycling image suffixes 1,
 * 2, 1, 3. When it ends, it either climbs left or turns around.
 */
package com.sc.scpet.animations;

import java.util.ArrayList;
import java.util.List;

public final class WalkLeft extends AbstractWalk {
    @Override
    public void applyInput(boolean isGrabbed, boolean isDragged,
                           boolean hasLeft, boolean wallAhead) {
        // held follows only hasLeft; the wallAhead flag is ignored here.
        held = hasLeft;
    }

    @Override
    public Direction getDirection() {
        return Direction.LEFT;
    }

    @Override
    public Animation nextAnimation(int currentMascot) {
        // A roll of 0 to 49 (half the cases) climbs left; 50 to 99 turns to walk right.
        int r = random.nextInt(100);
        if (r < 50)
            return new ClimbLeftAnimation();
        return new WalkRight();
    }

    @Override
    public List<AnimationFrame> createFrames() {
        List<AnimationFrame> rtn = new ArrayList<>();
        rtn.add(new AnimationFrame(getName() + "_1", -2, 0, 6));
        rtn.add(new AnimationFrame(getName() + "_2", -2, 0, 6));
        rtn.add(new AnimationFrame(getName() + "_1", -2, 0, 6));
        rtn.add(new AnimationFrame(getName() + "_3", -2, 0, 6));
        return rtn;
    }
}

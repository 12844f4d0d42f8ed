/*
 * One-shot wink that shows image 1 with value 30, image 2 with value 5, and image 1 again with
 * value 30. It ignores all input and then walks in the direction it was given.
 */
package com.sc.scpet.animations;

import java.util.ArrayList;
import java.util.List;

class Wink extends Animation {
    private Direction direction;

    /**
     * The constructor is package-private, so only classes in this package can create a Wink.
     */
    Wink(Direction direction) {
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
        // Any direction other than LEFT, null included, resumes with WalkRight.
        return (direction == Direction.LEFT) ? new WalkLeft() : new WalkRight();
    }

    @Override
    public List<AnimationFrame> createFrames() {
        List<AnimationFrame> rtn = new ArrayList<>();
        rtn.add(new AnimationFrame(getName() + "_1", 0, 0, 30));
        rtn.add(new AnimationFrame(getName() + "_2", 0, 0, 5));
        rtn.add(new AnimationFrame(getName() + "_1", 0, 0, 30));
        return rtn;
    }

    @Override
    public boolean isOneShot() {
        return true;
    }

    @Override
    public String getName() {
        return "WINK";
    }
}

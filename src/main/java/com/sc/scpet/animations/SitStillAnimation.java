/*
 * Single-frame sit that holds SIT_2 for 250 ticks and ignores input; being one-shot, it then walks
 * on in the direction it faces.
 */
package com.sc.scpet.animations;

import java.util.ArrayList;
import java.util.List;

final class SitStillAnimation extends Animation {

    private Direction d;

    SitStillAnimation(Direction d) {
        this.d = d;
    }

    @Override
    public Direction getDirection() {
        return d;
    }

    @Override
    public Animation nextAnimation(int mascotId) {
        return d == Direction.LEFT ? new WalkLeft() : new WalkRight();
    }

    @Override
    public List<AnimationFrame> createFrames() {
        final List<AnimationFrame> frames = new ArrayList<>();
        // With only one frame, advanceFrame wraps as soon as the 250 ticks pass, so that one wait
        // is the whole animation.
        frames.add(new AnimationFrame(getName() + "_2", 0, 0, 250));
        return frames;
    }

    @Override
    public void applyInput(boolean pressedUp, boolean pressedDown, boolean pressedLeft, boolean pressedRight) {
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

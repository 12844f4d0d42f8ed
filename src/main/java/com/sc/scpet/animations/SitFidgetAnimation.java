/*
 * Sitting fidget that alternates SIT_2 and SIT_3 five times, then walks off in the direction it
 * faces.
 */
package com.sc.scpet.animations;

import java.util.ArrayList;
import java.util.List;

final class SitFidgetAnimation extends Animation {

    private Direction d;

    SitFidgetAnimation(Direction d) {
        this.d = d;
    }

    @Override
    public Direction getDirection() {
        return d;
    }

    @Override
    public Animation nextAnimation(int mascotId) {
        // LEFT leads to WalkLeft; anything else leads to WalkRight.
        return d == Direction.LEFT ? new WalkLeft() : new WalkRight();
    }

    @Override
    public List<AnimationFrame> createFrames() {
        final List<AnimationFrame> frames = new ArrayList<>();
        // Short 5-tick SIT_2 frames alternate with 15-tick SIT_3 frames, giving five 20-tick pairs
        // and 100 ticks of listed duration before the one-shot pass ends.
        frames.add(new AnimationFrame(getName() + "_2", 0, 0, 5));
        frames.add(new AnimationFrame(getName() + "_3", 0, 0, 15));
        frames.add(new AnimationFrame(getName() + "_2", 0, 0, 5));
        frames.add(new AnimationFrame(getName() + "_3", 0, 0, 15));
        frames.add(new AnimationFrame(getName() + "_2", 0, 0, 5));
        frames.add(new AnimationFrame(getName() + "_3", 0, 0, 15));
        frames.add(new AnimationFrame(getName() + "_2", 0, 0, 5));
        frames.add(new AnimationFrame(getName() + "_3", 0, 0, 15));
        frames.add(new AnimationFrame(getName() + "_2", 0, 0, 5));
        frames.add(new AnimationFrame(getName() + "_3", 0, 0, 15));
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

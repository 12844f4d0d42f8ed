/*
 * Plays the frames of an AdvConfig once, always facing left, then hands over to a
 * DefaultIdleAnimation facing a random direction.
 */
package com.sc.scpet.animations;

import java.util.ArrayList;
import java.util.List;

public final class CustomEntryAnimation extends Animation {

    private AdvConfig config;

    public CustomEntryAnimation(AdvConfig config) {
        this.config = config;
        // Copied into the list the base constructor built, so pruning missing sprites at the first
        // update does not change config.frames.
        this.frames.addAll(config.frames);
    }

    @Override
    public Direction getDirection() {
        return Direction.LEFT;
    }

    @Override
    public Animation nextAnimation(int mascotId) {
        return new DefaultIdleAnimation(random.nextBoolean() ? Direction.LEFT : Direction.RIGHT);
    }

    @Override
    public boolean isOneShot() {
        return true;
    }

    @Override
    public String getName() {
        return config.name;
    }

    @Override
    public List<AnimationFrame> createFrames() {
        // Starts empty; the constructor then fills it from the config.
        final List<AnimationFrame> frames = new ArrayList<>();
        return frames;
    }

    @Override
    public void applyInput(boolean pressedUp, boolean pressedDown, boolean pressedLeft, boolean pressedRight) {
    }

    public AdvConfig getConfig() {
        return config;
    }
}

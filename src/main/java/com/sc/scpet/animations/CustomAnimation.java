/*
 * Plays the frames of a loaded AdvConfig once in a chosen direction, mirroring x offsets when
 * facing right, then walks on in that direction.
 */
package com.sc.scpet.animations;

import java.util.ArrayList;
import java.util.List;

public final class CustomAnimation extends Animation {

    private Direction direction = Direction.LEFT;
    private AdvConfig config;

    public CustomAnimation(AdvConfig config, Direction direction) {
        this.config = config;
        // The base constructor has already installed the empty list from createFrames. Copying
        // into that list means config.frames stays untouched when update prunes frames whose
        // sprites are missing.
        this.frames.addAll(config.frames);
        this.direction = direction;
    }

    /**
     * Leaves config unset and frames empty.
     */
    CustomAnimation(Direction direction) {
        this.direction = direction;
    }

    @Override
    public Direction getDirection() {
        return direction;
    }

    @Override
    public Animation nextAnimation(int mascotId) {
        return this.getDirection() == Direction.LEFT ? new WalkLeft() : new WalkRight();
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
        final List<AnimationFrame> frames = new ArrayList<>();
        return frames;
    }

    @Override
    public void applyInput(boolean pressedUp, boolean pressedDown, boolean pressedLeft, boolean pressedRight) {
    }

    @Override
    public int getOffsetX() {
        int t = super.getOffsetX();
        // Config offsets are used as they are for LEFT and negated otherwise; for example, an
        // offset of 3 becomes -3 when facing RIGHT.
        return direction != Direction.LEFT ? -1 * t : t;
    }

    public AdvConfig getConfig() {
        return config;
    }

    public List<String> getTexts() {
        return config.texts;
    }
}

/*
 * Repeating fall that drifts sideways while its two frames loop, and always hands off to a
 * BounceAnimation facing the same way. The velocity constructor fixes both drift and facing. The
 * no-argument constructor picks a random facing and leaves speed at 0, so that fall has no
 * sideways drift.
 */
package com.sc.scpet.animations;

import java.util.ArrayList;
import java.util.List;

public final class Falling extends Animation {
    private Direction direction = Direction.RIGHT;
    private int speed = 0;
    /**
     * Counts down once per getOffsetX call. Starting at 10, it makes the first offset speed times
     * 9.
     */
    private int timer = 10;

    /**
     * Direction follows the sign of the velocity, which also sets the sideways drift.
     */
    public Falling(int velocity) {
        this.speed = velocity;
        this.direction = velocity < 0 ? Direction.LEFT : Direction.RIGHT;
    }

    public Falling() {
        this.direction = random.nextBoolean() ? Direction.LEFT : Direction.RIGHT;
    }

    @Override
    public void applyInput(boolean isGrabbed, boolean isDragged,
                           boolean wallLeft, boolean wallRight) {
        // held follows only the dragged input; the wall flags are ignored.
        held = isDragged;
    }

    @Override
    public Direction getDirection() {
        return direction;
    }

    @Override
    public Animation nextAnimation(int currentMascot) {
        return new BounceAnimation(direction);
    }

    @Override
    public List<AnimationFrame> createFrames() {
        List<AnimationFrame> rtn = new ArrayList<>();
        rtn.add(new AnimationFrame(getName() + "_1", 0, 10, 4));
        rtn.add(new AnimationFrame(getName() + "_2", 0, 10, 4));
        return rtn;
    }

    @Override
    public int getOffsetX() {
        // When the countdown reaches 0, it resets to a random 0 to 4 and that value is used. With
        // speed -1 the offsets are -9, -8 and so on down to -2, then -r for a random r. A reset to
        // 0 gives offset 0, and the next call decrements to -1 and resets again.
        if (--timer <= 0) timer = random.nextInt(5);
        return speed * timer;
    }

    @Override
    public boolean isOneShot() {
        return false;
    }

    @Override
    public String getName() {
        return "FALLING";
    }
}

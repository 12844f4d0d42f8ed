/*
 * Idle animation built from the single sprite DEFAULT_1, shown first for 1 tick at offset (50,
 * 500) and then for 50 ticks at (0, 0); after one pass it walks off in a random direction.
 */
package com.sc.scpet.animations;

import java.util.ArrayList;
import java.util.List;

public final class DefaultIdleAnimation extends Animation
{
    private Direction direction;
    
    public DefaultIdleAnimation ( Direction direction )
    {
        this.direction = direction;
    }
    
    @Override
    public Direction getDirection() {
        return direction;
    }
    
    @Override
    public Animation nextAnimation ( int mascotId )
    {
        // nextBoolean gives an even chance of WalkLeft or WalkRight, whatever the facing
        // direction.
        return random.nextBoolean() ? new WalkLeft() : new WalkRight();
    }

    @Override
    public List<AnimationFrame> createFrames() {
        final List<AnimationFrame> frames = new ArrayList<>();
        
        frames.add (new AnimationFrame(getName() + "_1", 50, 500, 1 ));
        frames.add (new AnimationFrame(getName() + "_1", 0, 0, 50 ));
        
        return frames;
    }

    @Override
    public void applyInput(boolean pressedUp, boolean pressedDown, boolean pressedLeft, boolean pressedRight) {
    }

    @Override
    public boolean isOneShot ()
    {
        return true;
    }
    
    @Override
    public String getName() { return "DEFAULT"; }
}

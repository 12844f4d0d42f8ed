/*
 * Two-frame bounce that shows BOUNCE_1 and BOUNCE_2 for 8 ticks each and ignores input; because it
 * is one-shot, it hands over after a single pass to a walk in a random direction.
 */
package com.sc.scpet.animations;

import java.util.ArrayList;
import java.util.List;

public final class BounceAnimation extends Animation {

    private Direction direction = Direction.RIGHT;

    BounceAnimation(Direction direction) {
        this.direction = direction;
    }

    @Override
    public Direction getDirection() {
        return direction;
    }

    @Override
    public Animation nextAnimation(int mascotId) {
        // nextInt(100) yields 0..99, so 0..49 gives WalkLeft and 50..99 gives WalkRight, an even
        // split.
        if ( random.nextInt(100) < 50 )
        {
            return new WalkLeft();
        }
        else
        {
            return new WalkRight();
        }
    }

    @Override
    public List<AnimationFrame> createFrames() {
        final List<AnimationFrame> frames = new ArrayList<>();
        
        frames.add ( new AnimationFrame(getName() + "_1", 0, 0, 8 ));
        frames.add ( new AnimationFrame(getName() + "_2", 0, 0, 8 ));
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
    public String getName() { return "BOUNCE"; }
}

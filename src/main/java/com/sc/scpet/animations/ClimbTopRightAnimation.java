/*
 * Right-facing CLIMBTOP loop that steps through positive x offsets; holding right or the timeout
 * picks a random successor.
 */
package com.sc.scpet.animations;

import java.util.ArrayList;
import java.util.List;

public class ClimbTopRightAnimation extends ClimbTopAnimation {
    
    @Override
    public void applyInput(boolean pressedUp, boolean pressedDown, boolean pressedLeft, boolean pressedRight) {
        // Only the right key counts; holding it makes the next update return nextAnimation.
        held = pressedRight;
    }
    
    @Override
    public Direction getDirection() { return Direction.RIGHT; }

    @Override
    public Animation nextAnimation(int mascotId) {
        // Values 0..49 give ClimbTopLeftAnimation and 50..99 give ClimbRight.
        return random.nextInt(100) < 50 ? new ClimbTopLeftAnimation() : new ClimbRight();
    }
    
    @Override
    public Animation interruptAnimation(int mascotId)
    {
        // 0-29 switches to ClimbTopLeftAnimation, 30-59 restarts this animation with a fresh
        // timeout, and 60-99 returns Falling(1); it never returns null.
        final int r = random.nextInt(100);
        if ( r < 30 )
            return new ClimbTopLeftAnimation();
        if ( r < 60 )
            return new ClimbTopRightAnimation();
        return new Falling ( 1 );
    }

    @Override
    public List<AnimationFrame> createFrames() {
        final List<AnimationFrame> frames = new ArrayList<>();
        // 16-tick pauses at frames 0 and 4 alternate with runs of 4-tick steps, first at x offset
        // 1 and then at 2.
        frames.add (new AnimationFrame(getName() + "_1", 0, 0, 16 ));
        frames.add (new AnimationFrame(getName() + "_1", 1, 0, 4 ));
        frames.add (new AnimationFrame(getName() + "_2", 1, 0, 4 ));
        frames.add (new AnimationFrame(getName() + "_3", 1, 0, 4 ));
        frames.add (new AnimationFrame(getName() + "_3", 0, 0, 16 ));
        frames.add (new AnimationFrame(getName() + "_3", 2, 0, 4 ));
        frames.add (new AnimationFrame(getName() + "_2", 2, 0, 4 ));
        frames.add (new AnimationFrame(getName() + "_1", 2, 0, 4 ));
        return frames;
    }
}

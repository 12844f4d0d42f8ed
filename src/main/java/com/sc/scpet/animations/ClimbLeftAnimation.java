/*
 * Left-facing climb whose successor is picked at random when up is held or the timeout expires.
 */
package com.sc.scpet.animations;

public class ClimbLeftAnimation extends ClimbAnimation {

    @Override
    public Direction getDirection() {
        return Direction.LEFT;
    }

    @Override
    public Animation nextAnimation(int mascotId) {
        return random.nextBoolean() ? new ClimbTopRightAnimation() : new ClimbLeft();
    }
    
    @Override
    public Animation interruptAnimation(int mascotId)
    {
        // With r in 0..99: 0-29 restarts this climb with a new timeout, 30-59 gives ClimbLeft,
        // 60-79 Falling(1), 80-89 JumpRight and 90-99 JumpRightStatic; it never returns null, so
        // the timeout always ends this climb.
        final int r = random.nextInt(100);
        if ( r < 30 )
            return new ClimbLeftAnimation();        
        if ( r < 60 )
            return new ClimbLeft();
        if ( r < 80 )
            return new Falling ( 1 );
        if ( r < 90 )
            return new JumpRight ();
        return new JumpRightStatic();
    }
}

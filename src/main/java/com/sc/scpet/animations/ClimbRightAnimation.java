/*
 * Right-facing climb whose successor is picked at random when up is held or the timeout expires.
 */
package com.sc.scpet.animations;

public class ClimbRightAnimation extends ClimbAnimation {

    @Override
    public Direction getDirection() {
        return Direction.RIGHT;
    }
    
    @Override
    public Animation nextAnimation(int mascotId) {
        return random.nextBoolean() ? new ClimbTopLeftAnimation() : new ClimbRight();
    }
    
    @Override
    public Animation interruptAnimation(int mascotId)
    {
        // With r in 0..99: 0-29 restarts this climb with a new timeout, 30-59 gives ClimbRight,
        // 60-79 Falling(-1), 80-89 JumpLeft and 90-99 JumpLeftStatic; it never returns null, so
        // the timeout always ends this climb.
        final int r = random.nextInt(100);
        if ( r < 30 )
            return new ClimbRightAnimation();        
        if ( r < 60 )
            return new ClimbRight();
        if ( r < 80 )
            return new Falling ( -1 );
        if ( r < 90 )
            return new JumpLeft ();
        return new JumpLeftStatic();
    }
}

/*
 * Shared base for CLIMBTOP animations, which loop until held input or a timeout of 30 to 199 ticks
 * ends them.
 */
package com.sc.scpet.animations;

abstract class ClimbTopAnimation extends Animation {

    @Override
    public int getTimeout()
    {
        return 30 + random.nextInt(170);
    }
    
    public Animation createJumpOff ()
    {
        // Facing left gives Falling(1); facing right gives Falling(-1).
        return new Falling ( ( getDirection() == Direction.LEFT ) ? 1 : -1 );
    }
    
    @Override
    public boolean isOneShot() {
        return false;
    }
    
    @Override
    public String getName() { return "CLIMBTOP"; }
}

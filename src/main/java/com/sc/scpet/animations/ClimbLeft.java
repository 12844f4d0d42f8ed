/*
 * Left climb that, once finished, picks with equal odds another ClimbLeftAnimation or a walk to
 * the right.
 */
package com.sc.scpet.animations;

public class ClimbLeft extends AbstractClimb {
    @Override
    public Direction getDirection() {
        return Direction.LEFT;
    }

    @Override
    public Animation nextAnimation(int currentMascot) {
        return random.nextBoolean() ?
                new ClimbLeftAnimation() :
                new WalkRight();
    }
}

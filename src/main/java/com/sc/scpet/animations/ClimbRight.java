/*
 * Right climb that, once finished, picks with equal odds another ClimbRightAnimation or a walk to
 * the left.
 */
package com.sc.scpet.animations;

public class ClimbRight extends AbstractClimb {
    @Override
    public Direction getDirection() {
        return Direction.RIGHT;
    }

    @Override
    public Animation nextAnimation(int currentMascot) {
        return random.nextBoolean() ?
                new ClimbRightAnimation() :
                new WalkLeft();
    }
}

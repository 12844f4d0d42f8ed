/*
 * One-shot fling with a single 25-value frame, where input flags decide the successor. The
 * constructor sets facing from the sign of the speed. applyInput copies the four inputs onto
 * launched, dropped, bounced and stunned, and sets held if any of them is true. nextAnimation
 * checks hidden first, then bounced, stunned, launched and dropped, and falls back to Falling in
 * the facing direction.
 */
package com.sc.scpet.animations;

import com.sc.scpet.MascotView;
import com.sc.scpet.PetManager;

import java.util.ArrayList;
import java.util.List;

public final class Flinging extends Animation {
    private Direction direction;
    private boolean launched = false;
    private boolean dropped = false;
    private boolean bounced = false;
    private boolean stunned = false;

    public Flinging(int withSpeed) {
        // A speed of zero or more faces right; only a negative speed faces left.
        direction = (withSpeed < 0) ? Direction.LEFT : Direction.RIGHT;
    }

    @Override
    public void applyInput(boolean isGrabbed, boolean isDragged,
                           boolean hasLeft, boolean hasRight) {
        launched = isGrabbed;
        dropped = isDragged;
        bounced = hasLeft;
        stunned = hasRight;
        held = isGrabbed || isDragged || hasLeft || hasRight;
    }

    @Override
    public Direction getDirection() {
        return direction;
    }

    @Override
    public Animation nextAnimation(int currentMascot) {
        // Hidden takes priority over all flags. The Hide uses the controller's direction when the
        // mascot and controller exist.
        if (PetManager.getInstance().isHidden(String.valueOf(currentMascot))) {
            MascotView mascot = PetManager.getInstance().getMascot(String.valueOf(currentMascot));
            Direction direction = getDirection();
            if (mascot != null && mascot.controller != null)
                direction = mascot.controller.getDirection();
            return new Hide(direction);
        } else if (bounced) {
            return new ClimbLeftAnimation();
        } else if (stunned) {
            return new ClimbRightAnimation();
        } else if (launched) {
            return direction == Direction.LEFT
                    ? new ClimbTopLeftAnimation()
                    : new ClimbTopRightAnimation();
        } else if (dropped) {
            return new BounceAnimation(direction);
        }
        // Reached only when all four flags are false, including before any applyInput call.
        return new Falling(getDirection() == Direction.LEFT ? -1 : 1);
    }

    @Override
    public List<AnimationFrame> createFrames() {
        List<AnimationFrame> rtn = new ArrayList<>();
        rtn.add(new AnimationFrame(getName() + "_1", 0, 0, 25));
        return rtn;
    }

    public Animation computeNext(int currentMascot) {
        return nextAnimation(currentMascot);
    }

    @Override
    public boolean isOneShot() {
        return true;
    }

    @Override
    public String getName() {
        return "FLINGING";
    }
}

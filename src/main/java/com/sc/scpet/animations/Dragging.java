/*
 * Repeating drag animation that keeps the latest input flags and uses them to choose what follows.
 * applyInput stores three things: whether either side flag is set, whether the left one is, and
 * whether the mascot is grabbed. nextAnimation checks, in order, whether the mascot is hidden,
 * whether a side flag is set, and whether it is grabbed. If none applies, it returns a Falling in
 * its facing direction, and computeNext exposes the same choice.
 */
package com.sc.scpet.animations;

import com.sc.scpet.MascotView;
import com.sc.scpet.PetManager;

import java.util.ArrayList;
import java.util.List;

public final class Dragging extends Animation {
    /**
     * All three flags start false, so before any applyInput call the result is a Falling, or a
     * Hide when the mascot is hidden.
     */
    private boolean hasTarget = false;
    private boolean hovering = false;
    private boolean grabbed = false;
    private Direction direction;

    public Dragging() {
        // Facing is chosen at random once here and never changes; it sets the sign of the fallback
        // Falling's drift.
        direction = random.nextBoolean() ? Direction.LEFT : Direction.RIGHT;
    }

    @Override
    public void applyInput(boolean isGrabbed, boolean isDragged,
                           boolean hasLeft, boolean hasRight) {
        hasTarget = hasLeft || hasRight;
        hovering = hasLeft;
        grabbed = isGrabbed;
    }

    @Override
    public Direction getDirection() {
        return direction;
    }

    @Override
    public Animation nextAnimation(int currentMascot) {
        // A hidden mascot wins over every input flag. The Hide takes the controller's direction
        // when mascot and controller exist, and this animation's direction otherwise.
        if (PetManager.getInstance().isHidden(String.valueOf(currentMascot))) {
            MascotView mascot = PetManager.getInstance().getMascot(String.valueOf(currentMascot));
            Direction direction = getDirection();
            if (mascot != null && mascot.controller != null)
                direction = mascot.controller.getDirection();
            return new Hide(direction);
        } else if (hasTarget)
            return hovering ?
                    new ClimbLeftAnimation() : new ClimbRightAnimation();
        else if (grabbed)
            return random.nextBoolean()
                    ? new ClimbTopLeftAnimation()
                    : new ClimbTopRightAnimation();
        // Maps LEFT to -1 and RIGHT to 1, matching Falling's sign rule for facing and drift.
        return new Falling(getDirection() == Direction.LEFT ? -1 : 1);
    }

    @Override
    public List<AnimationFrame> createFrames() {
        List<AnimationFrame> rtn = new ArrayList<>();
        rtn.add(new AnimationFrame(getName() + "_1", 0, 0, 8));
        rtn.add(new AnimationFrame(getName() + "_2", 0, 0, 8));
        rtn.add(new AnimationFrame(getName() + "_3", 0, 0, 8));
        rtn.add(new AnimationFrame(getName() + "_4", 0, 0, 8));
        rtn.add(new AnimationFrame(getName() + "_3", 0, 0, 8));
        rtn.add(new AnimationFrame(getName() + "_2", 0, 0, 8));
        return rtn;
    }

    public Animation computeNext(int currentMascot) {
        return nextAnimation(currentMascot);
    }

    @Override
    public boolean isOneShot() {
        return false;
    }

    @Override
    public String getName() {
        return "DRAGGING";
    }
}

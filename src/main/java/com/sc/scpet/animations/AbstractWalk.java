/*
 * Shared walking base that picks a random timeout and, when interrupted, a random replacement
 * animation.
 */
package com.sc.scpet.animations;

import com.sc.scpet.MascotView;
import com.sc.scpet.PetManager;

abstract class AbstractWalk extends Animation {
	@Override
	public int getTimeout() {
		// nextInt(n) yields 0 to n-1. With idleEnabled the timeout is 10 to 69; otherwise it is 10
		// to 159.
		int duration = 0;
		if (idleEnabled)
			duration = random.nextInt(60)+10;
		else {
			duration = random.nextInt(150)+10;
		}
		return duration;
	}
	@Override
	public boolean isOneShot() {
		return false;
	}
	@Override
	public Animation interruptAnimation(int id) {
		// A roll of 0 to 99 splits as 10% default walk, 15% walk left, 15% walk right, and 30% a
		// jump facing the current direction. A roll of 70 or more asks the mascot's sprites for
		// getAdvanced(false). That path returns null if the mascot, controller or sprites is
		// missing.
		int r = random.nextInt(100);
		if (r < 10)
			return new DefaultWalkAnimation(getDirection());
		if (r < 25)
			return new WalkLeft();
		if (r < 40)
			return new WalkRight();
		if (r < 70)
			return (getDirection()==Direction.LEFT) ? 
					new JumpLeft() : new JumpRight();
		MascotView mascot = PetManager.getInstance().getMascot(String.valueOf(id));
		if (mascot != null && 
				mascot.controller != null && 
				mascot.controller.sprites != null)
			return mascot.controller.sprites.getAdvanced(false);
		return null;
	}

	@Override
	public String getName() {
		return "WALK";
	}
}

/*
 * Names jump subclasses JUMP and makes them play once unless a subclass overrides it.
 */
package com.sc.scpet.animations;

abstract class AbstractJump extends Animation {
	@Override
	public boolean isOneShot() {
		return true;
	}
	@Override
	public String getName() {
		return "JUMP";
	}
}

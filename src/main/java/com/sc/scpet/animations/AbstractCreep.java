/*
 * Fixes the creep subclasses' name to CREEP and marks them as repeating.
 */
package com.sc.scpet.animations;

abstract class AbstractCreep extends Animation {
	@Override
	public boolean isOneShot() {
		return false;
	}
	@Override
	public String getName() {
		return "CREEP";
	}
}

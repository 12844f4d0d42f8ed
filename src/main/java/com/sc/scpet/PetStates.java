/*
 * String names for pet states, plus a helper that builds the set of states counted as visible.
 * Three SIT constants share one value, and WINK, SIT, SPRAWL, CREEP, TRIPPING and DESCEND are left
 * out of the visible set.
 */
package com.sc.scpet;

import java.util.HashSet;

public class PetStates {
    public static final String STATE_DEFAULT = "DEFAULT";
    public static final String STATE_WALK = "WALK";
    public static final String STATE_DRAGGING = "DRAGGING";
    public static final String STATE_FLINGING = "FLINGING";
    public static final String STATE_JUMP = "JUMP";
    public static final String STATE_FALLING = "FALLING";
    public static final String STATE_CLIMB = "CLIMB";
    public static final String STATE_CLIMBTOP = "CLIMBTOP";

    public static final String STATE_BOUNCE = "BOUNCE";
    public static final String STATE_WINK = "WINK";
    public static final String STATE_SIT = "SIT";
    /**
     * Holds the same string as STATE_SIT, so a comparison cannot tell the two apart.
     */
    public static final String STATE_SIT_ALIAS = "SIT";// 与SIT相同
    public static final String STATE_SPRAWL = "SPRAWL";
    public static final String STATE_CREEP = "CREEP";
    public static final String STATE_SIT_SECOND = "SIT"; // 与SIT相同
    public static final String STATE_TRIPPING = "TRIPPING";
    public static final String STATE_DESCEND = "DESCEND";
    public static final String STATE_HIDE = "HIDE";

    /**
     * Builds a new HashSet on each call from literals that match ten of the constants, so callers
     * may change the result freely.
     */
    public static HashSet<String> getVisibleStates() {
        HashSet<String> visibleStates = new HashSet<>();
        String[] states = {"DEFAULT", "WALK", "DRAGGING", "FLINGING", "JUMP", "FALLING", "CLIMB", "CLIMBTOP", "BOUNCE", "HIDE"};
        for (String state : states) {
            visibleStates.add(state);
        }
        return visibleStates;
    }
}

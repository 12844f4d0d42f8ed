package com.sc.scpet;

/**
 * Keys and defaults of the pet preference file read by data.BitmapUtils.
 */
public class PreferenceKeys {
    public static final String preferenceFileName = "pet_preferences";
    public static final String preferenceSoundOn = "sound_on";
    public static final boolean defaultSoundOn = true;
    // minutes, as a decimal string
    public static final String preferenceInterval = "interval";
    public static final String defaultInterval = "5";
    public static final String preferenceLaunchCount = "launch_count";
    public static final String preferenceActiveMascots = "active_mascots";
}

package com.sc.scpet.tools;

import android.content.Context;
import android.text.TextUtils;

import com.sc.scpet.PetApplication;

/**
 * Settings of the lock-screen feature and the ROM version parsing that RomUtils compares with.
 */
public class LockerSettings {

    private static final String PREFS = "locker_settings";
    private static final String KEY_ENABLED = "locker_enabled";

    /**
     * Whether the user turned the locker on; off until then.
     */
    public static boolean isEnabled() {
        return PetApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_ENABLED, false);
    }

    /**
     * A dotted version such as "3.0.0", "2.5" or "V9" as a comparable number: the first three parts take
     * three digits each, missing parts count 0, so "3.0" and "3.0.0" both give 3000000 and "V9" gives
     * 9000000. Returns -1 when the text holds no version.
     */
    public static long parseVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return -1;
        }
        String v = version.trim();
        if (v.startsWith("V") || v.startsWith("v")) {
            v = v.substring(1);
        }
        String[] parts = v.split("\\.");
        long result = 0;
        try {
            for (int i = 0; i < 3; i++) {
                result = result * 1000 + (i < parts.length ? Long.parseLong(parts[i].replaceAll("[^0-9].*$", "")) : 0);
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return result;
    }
}

/*
 * Logging for the refresh code: the four level methods drop their message, and log writes at error
 * level only after setDebugEnabled(true).
 */
package com.common.commonutils.fragment.refresh;

import android.util.Log;

/**
 * 刷新日志
 */

public final class RefreshLog {
    private static final String TAG = "RefreshLayout";

    public static void logVerbose(String msg) {

    }

    public static void logDebug(String msg) {

    }


    public static void logWarning(String msg) {

    }


    public static void logInfo(String msg) {
    }

    private static boolean debugEnabled = false;

    /**
     * Off by default, so nothing is written unless debug logging is enabled.
     */
    public static void log(String msg) {
        if (debugEnabled) {
            Log.e(TAG, msg);
        }
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }
}

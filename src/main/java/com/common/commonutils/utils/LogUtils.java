/*
 * Wraps android.util.Log behind a static enabled flag, so every method writes nothing until
 * initLogger copies AppUtils.isDebug into it. Messages without a tag go under the fixed TAG.
 */
package com.common.commonutils.utils;

import android.util.Log;

/**
 * 日志工具类：只在 Debug 模式（AppUtils.init 的 isDebug）下输出
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    /**
     * False by default, so anything logged before initLogger runs is dropped.
     */
    private static boolean enabled;

    private LogUtils() {
    }

    /**
     * AppUtils.init 在设置 debug 之后调用
     */
    public static void initLogger() {
        enabled = AppUtils.isDebug();
    }

    public static void logError(String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null".
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void logError(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }

    public static void logInfo(String msg) {
        if (enabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void logObject(Object object) {
        if (enabled) {
            // Objects are written as their Gson JSON form.
            Log.d(TAG, object == null ? "null" : GsonUtils.toJson(object));
        }
    }

    public static void logThrowable(Throwable tr) {
        if (enabled) {
            Log.e(TAG, String.valueOf(tr), tr);
        }
    }
}

/*
 * Answers permission questions (overlay drawing, system lock, boot start) and opens the matching
 * system settings screens. Every opener builds an Intent and goes through open, which adds the
 * new-task flag and logs, rather than throws, when the screen does not exist.
 */
package com.common.commonutils.rom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.common.commonutils.utils.LogUtils;

/**
 * 权限状态与各设置页的入口
 */
public class RomUtils {

    private RomUtils() {
    }

    public static boolean hasFloatWindowPermission(Context context) {
        // Before Android 6.0 overlay access is granted at install, so it counts as held.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * 系统锁屏是否被关闭。应用读不到这项系统设置，按未关闭处理。
     */
    public static boolean isSyslockClosed() {
        return false;
    }

    /**
     * 是否有开机自启动的设置入口（应用详情页总是有）
     */
    public static boolean isBootSupported() {
        return true;
    }

    /**
     * Android 8.0 起悬浮窗权限有本应用自己的设置页
     */
    public static boolean isNewRom() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static void openNewRomPermissionPage(Context context) {
        // The package URI opens this app's own overlay entry instead of the list of all apps.
        open(context, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName())));
    }

    public static void openOverlayPermissionSettings(Context context) {
        open(context, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
    }

    public static void openSyslockSettings(Context context) {
        open(context, new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }

    /**
     * 自启动在应用详情页里设置
     */
    public static void openAutoStartSettings(Context context) {
        open(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName())));
    }

    public static void openBootSettings(Activity activity) {
        openAutoStartSettings(activity);
    }

    private static void open(Context context, Intent intent) {
        // Needed when context is not an Activity, such as the application context, which cannot
        // start an activity without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logThrowable(e);
        }
    }
}

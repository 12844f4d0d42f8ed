/*
 * Checks whether this app declares a receiver for the boot-completed broadcast by querying the
 * package manager for matching receivers within its own package.
 */
package com.common.commonutils.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 开机自启动
 */
public class AutoStartUtils {

    private AutoStartUtils() {
    }

    /**
     * 本应用是否有接收开机广播的组件
     */
    public static boolean isAutoStartEnabled(Context context) {
        Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName());
        return !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
    }
}

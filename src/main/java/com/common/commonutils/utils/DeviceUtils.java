/*
 * Reads device facts: a persisted device id, the battery charge status and source, and root state.
 * The id is kept in SpUtils, so it is generated once per install. Battery values come from the
 * sticky battery-changed broadcast and are mapped to short lowercase strings, with a fallback
 * value when the intent or extra is missing.
 */
package com.common.commonutils.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息工具类
 */
public class DeviceUtils {

    private static final String KEY_DEVICE_ID = "device_id";

    private DeviceUtils() {
    }

    /**
     * 设备 ID：首次生成后保存，同一安装内不变
     */
    public static synchronized String getDeviceId(Context context) {
        // The method is synchronized so two first calls cannot generate and store different ids; a
        // stored id is returned without calling PhoneUtils.
        String id = SpUtils.get(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = PhoneUtils.getUniqueId(context);
            if (TextUtils.isEmpty(id)) {
                // Fallback: 32 hex characters from a random UUID with its dashes removed.
                id = UUID.randomUUID().toString().replace("-", "");
            }
            // Stored whichever source produced it, so later calls return the same value.
            SpUtils.put(KEY_DEVICE_ID, id);
        }
        return id;
    }

    private static Intent getBatteryIntent() {
        // A null receiver registers nothing and only returns the last sticky battery intent, or
        // null if there is none.
        return AppUtils.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * 充电状态：charging / discharging / not_charging / full / unknown
     */
    public static String getChargeStatus() {
        Intent battery = getBatteryIntent();
        // A missing intent or extra becomes -1, which falls to "unknown".
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return "charging";
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return "discharging";
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return "not_charging";
            case BatteryManager.BATTERY_STATUS_FULL:
                return "full";
            default:
                return "unknown";
        }
    }

    /**
     * 充电来源：ac / usb / wireless / none
     */
    public static String getChargeSource() {
        Intent battery = getBatteryIntent();
        // 0 means not plugged in and also covers a missing intent; any value not listed maps to
        // "none".
        int plugged = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return "ac";
            case BatteryManager.BATTERY_PLUGGED_USB:
                return "usb";
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return "wireless";
            default:
                return "none";
        }
    }

    public static boolean isRooted() {
        return AppUtils.isRooted();
    }
}

/*
 * Static helpers, plus one instance method, that read app, device and hardware details from
 * Android system services, PackageManager and Build constants. IMEI and IMSI are cached through
 * SpUtils, so the telephony service is queried only while the cached value is empty. getMacAddress
 * asks WifiManager first and falls back to scanning network interfaces. getUniqueId hashes
 * telephony values and ANDROID_ID into a UUID-derived string, which generateUniqueId salts with
 * time and a random number and hashes with MD5. Most lookups catch their exception and return an
 * empty string, 0 or false.
 */
package com.common.commonutils.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.common.commonutils.cipher.Md5Util;

import java.net.NetworkInterface;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class PhoneUtils {
    private static final String TAG = "PhoneUtils";

    /**
     * 打印屏幕分辨率信息
     */
    public static void printScreenInfo(Context context) {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // screenWidth holds heightPixels and screenHeight holds widthPixels, and screenHeight is
        // printed first, so the log reads widthPixels*heightPixels.
        final int screenWidth = dm.heightPixels;
        final int screenHeight = dm.widthPixels;
        final int screenSW = context.getResources().getConfiguration().smallestScreenWidthDp;
        LogUtils.logInfo("wid" + ScreenUtils.getScreenWidth() + " height=" + ScreenUtils.getScreenHeight());
        LogUtils.logInfo("屏幕分辨率:" + screenHeight + "*" + screenWidth + ",dpi:" + dm.densityDpi + ",sw:" + screenSW);

    }

    /**
     * 设置沉浸式
     */
    public static void setImmersiveMode(View v) {
        // The new flags are ORed onto the view's current visibility, so flags already set are
        // kept; the sticky flag lets a swipe show the bars briefly without clearing the mode.
        v.setSystemUiVisibility(v.getSystemUiVisibility() |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static String getVersionName(Context context) {
        String mVersionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            mVersionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;

            // A null or empty versionName becomes "", and an exception also leaves "" because the
            // assignment never happens.
            if (TextUtils.isEmpty(mVersionName)) {
                return "";
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage(), e);
        }
        return mVersionName;
    }

    /**
     * 获取IMEI号（唯一标识）
     */
    public static String getImei(Context context) {
        // The cached value wins; the hardware ID is read only when nothing has been stored yet.
        String imei = SpUtils.get("IMEI","");
        if (TextUtils.isEmpty(imei)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                imei = telephonyManager.getDeviceId();
            } catch (final SecurityException e) {
                e.printStackTrace();
            }
            // imei may still be null here if getDeviceId returned null or the SecurityException
            // skipped the assignment.
            LogUtils.logInfo("IMEI is: " + imei);
            // 只保存有效的imei号
            if (!TextUtils.isEmpty(imei) && !imei.equals("000000000000000") && !imei.equals("000000000000")) {
                // All-zero placeholder IDs are returned to the caller but not cached, so the
                // device is queried again on the next call.
                SpUtils.put("IMEI",imei);
            }
        }

        return imei;
    }

    /**
     * 获取Imsi号（唯一标识）
     */
    public static String getImsi(Context context) {
        String imsi = SpUtils.get("IMSI","");
        if (TextUtils.isEmpty(imsi)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                imsi = telephonyManager.getSubscriberId();
            } catch (final SecurityException e) {
                e.printStackTrace();
            }
            LogUtils.logInfo("IMSI is: " + imsi);
            // Unlike getImei, no placeholder values are filtered, so any non-empty subscriber ID
            // is cached.
            if (!TextUtils.isEmpty(imsi)) {
                SpUtils.put("IMSI",imsi);
            }
        }
        return imsi;
    }


    /**
     * 下面是Mac地址相关
     * 通过网络接口wlan0获取MAC地址
     */
    private static String getMacFromNetworkInterface() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the wlan0 interface is considered; the first match decides the result.
                if (!nif.getName().equalsIgnoreCase("wlan0")){
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                // A wlan0 interface without a hardware address yields "", not the fallback
                // constant below.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits plus a colon, e.g. bytes 0x0A,
                    // 0x1B give "0A:1B:" before the trailing colon is removed.
                    res1.append(String.format("%02X:",b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e){
            // ignore
        }

        // Reached when no wlan0 interface exists or enumeration throws; this is the same value
        // getMacAddress treats as "not available".
        return "02:00:00:00:00:00";
    }

    /**
     * 通过WifiManager获取MAC地址
     */
    private static String getWifiMac(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    /**
     * 基础名称
     * build.PRODUCT
     */
    public static String getDeviceName() {
        String prod = Build.PRODUCT;
        //SUMSUNG-GALAXY S5
        return Build.BRAND + "-" + prod;
    }

    /**
     * 品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 基本获取mac方法
     */
    public static String getMacAddress(Context context) {
        String mac;
        mac = getWifiMac(context);
        // The Android framework reports this fixed value instead of the real address on newer
        // releases, which triggers the interface scan.
        if ("02:00:00:00:00:00".equals(mac)) {
            mac = getMacFromNetworkInterface();
        }
        return mac;
    }

    /**
     * 获取厂商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取手机Model
     */
    public static String getModel() {
        return Build.MODEL;
    }


    /**
     * 获得独一无二的Psuedo ID
     */
    public static String getUniqueId(Context c) {
        String macAddress = "";
        String serialId = "";
        String imei = "";
        try {

            TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            // Appending "" turns a null result into the text "null", so the hashCode calls below
            // cannot throw on null.
            imei = tm.getDeviceId() + "";
            serialId = tm.getSimSerialNumber() + "";
            macAddress = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID) + "";
            //mac换成ANDROID_ID

            UUID deviceUuid = new UUID(
                    macAddress.hashCode(), ((long) imei.hashCode() << 32) | serialId.hashCode());

            // The UUID's high 64 bits come from the ANDROID_ID hash and the low 64 bits combine
            // the IMEI hash shifted left 32 with the SIM serial hash; removing dashes leaves 32
            // hex characters.
            return deviceUuid.toString().replace("-", "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设备类型
     */
    public static String getScreenType(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        double x = Math.pow(metrics.widthPixels, 2);
        double y = Math.pow(metrics.heightPixels, 2);
        // Pixel diagonal divided by 160 times density gives inches; e.g. 1080x1920 at density 3
        // gives about 2202.9 / 480 ≈ 4.59, so "AM".
        double screenInches = Math.sqrt(x + y) / (160 * metrics.density);

        if (screenInches >= 6.0) {
            return "AP";
        }
        return "AM";
    }


    /**
     * 获取操作系统
     */
    public static String getOsName() {
        return "Android";
    }

    /**
     * 获取大写操作系统
     */
    public static String getOsNameUpper() {
        return "ANDROID";
    }

    /**
     * 获取操作系统版本号
     */
    public static String getOsVersion() {
        String version = Build.VERSION.RELEASE;

        return ""==version ? "0.0.0" : version;
    }

    /**
     * 生成Psuedo 唯一id
     */
    public static String generateUniqueId(Context context) {
        int ranNum =(int) (Math.random() * 900) + 100;        // 产生100-999的随机数
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        // The device ID, millisecond time and random suffix are concatenated, so the MD5 input
        // changes between calls on the same device.
        String rawId = getUniqueId(context) + String.valueOf(ts.getTime()) + String.valueOf(ranNum);

        return Md5Util.md5String(rawId);
    }

    /**
     * 获取时间戳
     */
    public static String getTimestampSeconds() {
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        // Integer division truncates the milliseconds, e.g. 12345 ms becomes "12".
        return String.valueOf(ts.getTime() / 1000);
    }

    /**
     * 获取App version code
     */
    public static int getVersionCode(Context context) {
        final PackageManager pm = context.getPackageManager();
        int versionCode = 0;

        try {
            // If the package is not found, versionCode stays 0.
            final PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);

            versionCode = info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logError(TAG, e.getMessage(), e);
        }

        return versionCode;
    }

    /**
     * 是否有照相机
     */
    public static boolean hasCamera(Context context) {
        PackageManager pm = context.getPackageManager();

        return pm.hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA);
    }

    public static final boolean isChinaMobileSim(){
        boolean is = false;
        TelephonyManager telephonyManager = null;
        try{
            // Uses the global context from AppUtils rather than a parameter; a SecurityException
            // leaves the result false.
            telephonyManager = (TelephonyManager)AppUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String number = telephonyManager.getSubscriberId();
            is = !TextUtils.isEmpty(number) && isChinaMobileImsi(number);
        }catch (SecurityException e){

        }
        return is;
    }

    /**
     * 判断imsi是否为中国移动的号段
     *
     * @param imsi
     * @return
     */
    public static boolean isChinaMobileImsi(final String imsi) {
        // Checks only the leading five digits against three fixed prefixes; a null argument throws
        // NullPointerException, which isChinaMobileSim avoids by testing for empty first.
        return imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007");
    }

    /**
     * Test if GPS is enabled.
     */
    public static boolean isGpsEnabled(Context c) {
        LocationManager lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false;
        try {
            // Any exception while querying the provider is swallowed and reported as disabled.
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            //Unable to access GPS service
        }
        return gpsEnabled;
    }

    /**
     * 是否有专用的usb设备
     */
    public static boolean hasSpecialUsbDevice(Context context) {
        UsbManager mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        for (HashMap.Entry<String, UsbDevice> entry : deviceList.entrySet()) {
            UsbDevice usbDevice = entry.getValue();
            // Below Lollipop no device can match, so the method returns false there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Only interface 0 of each attached device is inspected, and a match on either of
                // two name substrings returns true at once.
                if (!TextUtils.isEmpty(usbDevice.getInterface(0).getName()) && usbDevice.getInterface(0).getName().contains("Orb")) {
                    return true;
                } else if (!TextUtils.isEmpty(usbDevice.getInterface(0).getName()) && usbDevice.getInterface(0).getName().contains("Astra")) {
                    return true;
                }
            }
        }
        return false;
    }

    //true--横屏  false--竖屏
    public static boolean isLandscape() {
        // Equal width and height count as portrait.
        if (ScreenUtils.getScreenWidth() > ScreenUtils.getScreenHeight()) {
            //横屏
            return true;
        } else {
            //竖屏
            return false;
        }
    }

    public final static void sendSettingsWidgetIntent(Context context) {
        String settingsWidget = "com.android.settings";
        String returnFromSettingsWidget = "com.android.settings.widget.SettingsAppWidgetProvider";

        Intent settingsWidgetIntent = new Intent();
        settingsWidgetIntent.setClassName(settingsWidget, returnFromSettingsWidget);
        settingsWidgetIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        settingsWidgetIntent.setData(Uri.parse("custom:3"));
        // Sends the broadcast immediately through a PendingIntent addressed to the system settings
        // widget provider; a cancelled intent is only logged.
        try {
            PendingIntent.getBroadcast(context, 0, settingsWidgetIntent, 0).send();
        } catch (PendingIntent.CanceledException e) {
            LogUtils.logError(TAG, e.getMessage(), e);
        }
    }

    /**
     * Unlike the rest of the class this is an instance method, so callers need a PhoneUtils
     * object.
     */
    public int getNavigationBarHeight(Context context) {
        int result = 0;
        // A navigation bar is assumed only when the device has neither a permanent menu key nor a
        // hardware back key; otherwise the method returns 0.
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (!hasMenuKey && !hasBackKey) {
            //The device has a navigation bar
            Resources resources = context.getResources();
            return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
        }
        return result;
    }
}

/*
 * Reports the device's network state through the Android connectivity, telephony and Wi‑Fi
 * services, reached through the application context from AppUtils.getContext() or through a
 * Context the caller passes. getNetworkType is the main path: after a permission check it takes
 * the active NetworkInfo, classifies it as Wi‑Fi or a 2G/3G/4G generation with
 * getNetworkGeneration, finds the carrier from the access point name with getOperatorFromApn, and
 * joins the two into one of the string codes declared below. getNetworkTypeName turns such a code
 * into a display label. The other public methods are separate queries: local IP address, detailed
 * subtype name, access point name, SSID, connection checks, a one-packet ping, and opening the
 * wireless settings screen. All fields and methods are static, and no field changes at run time.
 */
package com.common.commonutils.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.PermissionChecker;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;

public class NetworkUtils {

    /**
     * Codes returned by getNetworkType and read back by getNetworkTypeName. A mobile code combines
     * a generation and a carrier, so "3" is the 4G code for CARRIER_CMCC. "-1" also covers a
     * missing permission or an unrecognised carrier, not only an unknown network.
     */
    private static final String NETWORK_UNKNOWN = "-1";//未知网络
    private static final String NETWORK_WIFI = "0";//wifi
    private static final String MOBILE_2G_CMCC = "1";//移动2G
    private static final String MOBILE_3G_CMCC = "2";//移动3G
    private static final String MOBILE_4G_CMCC = "3";//移动4G
    private static final String MOBILE_2G_UNICOM = "4";//联通2G
    private static final String MOBILE_3G_UNICOM = "5";//联通3G
    private static final String MOBILE_4G_UNICOM = "6";//联通4G
    private static final String MOBILE_2G_TELECOM = "7";//电信2G
    private static final String MOBILE_3G_TELECOM = "8";//电信3G
    private static final String MOBILE_4G_TELECOM = "9";//电信4G

    /**
     * Carrier ids produced by getCarrierType and getOperatorFromApn. Both return 0 when nothing
     * matches, and getNetworkType treats 0 as unknown.
     */
    private static final int CARRIER_CMCC = 1; //中国移动
    private static final int CARRIER_UNICOM = 2; //中国联通
    private static final int CARRIER_TELECOM = 3;//中国电信

    //私有构造方法 不允许外部创建对象
    private NetworkUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取运营商
     */

    private static int getCarrierType() {
        TelephonyManager manager = (TelephonyManager) AppUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The carrier is judged from the leading digits of the subscriber ID. Each group of fixed
        // prefixes below maps to one carrier id, and a null ID or any other prefix gives 0.
        @SuppressLint("MissingPermission") String operator = manager.getSubscriberId();

        if (operator != null) {
            // 中国移动
            if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007")) {
                return CARRIER_CMCC;
            }
            // 中国联通
            if (operator.startsWith("46001") || operator.startsWith("46006")) {
                return CARRIER_UNICOM;
            }
            // 中国电信
            if (operator.startsWith("46003") || operator.startsWith("46005") || operator.startsWith("46011")) {
                return CARRIER_TELECOM;
            }
            return 0;
        }
        return 0;
    }


    //用于获取手机的IP地址
    public static String getIpAddress() {
        // Stays null when no interface has a usable address or when listing the interfaces throws.
        String ip = null;
        try {
            //列出所有的网络接口
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            // Every interface is visited, and ip is overwritten each time one yields an address.
            // The result therefore comes from the last such interface in enumeration order, not
            // the first.
            for (; enumeration.hasMoreElements(); ) {
                //依次获取网络接口
                NetworkInterface networkInterface = enumeration.nextElement();
                //获取与网络接口相关联的IP地址
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                for (; inetAddresses.hasMoreElements(); ) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    //如果是IPV6地址或者是127.0.0.1则过滤掉
                    if (inetAddress instanceof Inet6Address || "127.0.0.1".equals(inetAddress.getHostAddress())) {
                        continue;
                    } else ip = inetAddress.getHostAddress();
                    //找到IP地址就退出当前接口的循环
                    break;
                }
            }
        } catch (SocketException e) {
            LogUtils.logThrowable(e);
        }
        return ip;
    }


    //获取设备连接网络类型
    public static String getNetworkType() {

        //获取连接管理服务
        ConnectivityManager connectivityManager = (ConnectivityManager) AppUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        //需要读取手机状态和网络状态的权限，获取网络信息,网络信息包含网络类型, 网络状态，错误代码信息
        if (PermissionChecker.checkSelfPermission(AppUtils.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                PermissionChecker.checkSelfPermission(AppUtils.getContext(), Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Unless both READ_PHONE_STATE and ACCESS_NETWORK_STATE are granted, the unknown code
            // is returned before any network info is read.
            return NETWORK_UNKNOWN;
        }
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // The result is empty when no connected active network exists, "0" for Wi‑Fi,
        // "2G"/"3G"/"4G" for known mobile subtypes, and otherwise a raw subtype name.
        String generation = getNetworkGeneration(activeNetInfo);
        if (!TextUtils.isEmpty(generation)) {
            if (generation.equals(NETWORK_WIFI)) {
                return NETWORK_WIFI;
            } else {
                // The carrier comes from the access point name, not from the subscriber ID. An
                // empty or unlisted name gives 0, and so the unknown code even on a working mobile
                // link.
                int type = getOperatorFromApn(activeNetInfo);
                if (type == 0) {
                    return NETWORK_UNKNOWN;
                }
                // Example: generation "4G" with extra info "ctlte" gives CARRIER_TELECOM and
                // returns "9". A raw subtype name that is none of these three strings matches no
                // branch and ends at the unknown code below.
                if ("2G".equals(generation)) {

                    if (type == CARRIER_CMCC) {
                        return MOBILE_2G_CMCC;
                    }
                    if (type == CARRIER_UNICOM) {
                        return MOBILE_2G_UNICOM;
                    }
                    if (type == CARRIER_TELECOM) {
                        return MOBILE_2G_TELECOM;
                    }
                } else if ("3G".equals(generation)) {
                    if (type == CARRIER_CMCC) {
                        return MOBILE_3G_CMCC;
                    }
                    if (type == CARRIER_UNICOM) {
                        return MOBILE_3G_UNICOM;
                    }
                    if (type == CARRIER_TELECOM) {
                        return MOBILE_3G_TELECOM;
                    }
                } else if ("4G".equals(generation)) {
                    if (type == CARRIER_CMCC) {
                        return MOBILE_4G_CMCC;
                    }
                    if (type == CARRIER_UNICOM) {
                        return MOBILE_4G_UNICOM;
                    }
                    if (type == CARRIER_TELECOM) {
                        return MOBILE_4G_TELECOM;
                    }
                }
            }
        }
        return NETWORK_UNKNOWN;
    }

    /**
     * Maps a code from getNetworkType to a display label. "-1", null and any unlisted string all
     * get the same fallback label.
     */
    public static String getNetworkTypeName(String type) {
        if (NETWORK_WIFI.equals(type)) {
            return "wifi";
        } else if (MOBILE_2G_CMCC.equals(type)) {
            return "移动2G";
        } else if (MOBILE_3G_CMCC.equals(type)) {
            return "移动3G";
        } else if (MOBILE_4G_CMCC.equals(type)) {
            return "移动4G";
        } else if (MOBILE_2G_UNICOM.equals(type)) {
            return "联通2G";
        } else if (MOBILE_3G_UNICOM.equals(type)) {
            return "联通3G";
        } else if (MOBILE_4G_UNICOM.equals(type)) {
            return "联通4G";
        } else if (MOBILE_2G_TELECOM.equals(type)) {
            return "电信2G";
        } else if (MOBILE_3G_TELECOM.equals(type)) {
            return "电信3G";
        } else if (MOBILE_4G_TELECOM.equals(type)) {
            return "电信4G";
        } else {
            return "网络异常";
        }
    }

    /**
     * 获取手机网络制式3G，4G-区别
     */
    private static String getNetworkGeneration(NetworkInfo info) {
        // Label shared by the 3G subtype cases and the named-subtype fallback in the default
        // branch.
        String main_type = "3G";
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                // Returns NETWORK_WIFI ("0") rather than a label, and getNetworkType compares the
                // result against that constant directly.
                return NETWORK_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                String subTypeName = info.getSubtypeName();
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return main_type;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        // EVDO_A leaves the switch and reaches the "3G" return below, which gives
                        // the same result as the other 3G subtypes.
                        break;
                    default:
                        // Subtypes not listed are judged by name, and these three names count as
                        // 3G case-insensitively. Any other name is returned as is, which later
                        // yields the unknown code in getNetworkType.
                        if ("TD-SCDMA".equalsIgnoreCase(subTypeName) || "WCDMA".equalsIgnoreCase(subTypeName) || "CDMA2000".equalsIgnoreCase(subTypeName)) {
                            return main_type;
                        } else {
                            return subTypeName;
                        }

                }
                return "3G";
            }
        }
        // Null or disconnected info, or a connected network that is neither Wi‑Fi nor mobile,
        // gives the empty string.
        return "";
    }

    /**
     * Compares the NetworkInfo extra info (the access point name on mobile) case-insensitively
     * against fixed lists, so "CMNET" gives CARRIER_CMCC. Null info, empty extra info or an
     * unlisted name gives 0.
     */
    private static int getOperatorFromApn(NetworkInfo info) {
        if (info != null) {
            String extraInfo = info.getExtraInfo();
            if (TextUtils.isEmpty(extraInfo)) {
                return 0;
            }
            // 联通
            if ("3gwap".equalsIgnoreCase(extraInfo) || "uniwap".equalsIgnoreCase(extraInfo) || "3gnet".equalsIgnoreCase(extraInfo) || "uninet".equalsIgnoreCase(extraInfo)) {
                return CARRIER_UNICOM;
            }
            // 移动
            if ("cmnet".equalsIgnoreCase(extraInfo) || "cmwap".equalsIgnoreCase(extraInfo)) {
                return CARRIER_CMCC;
            }
            // 电信
            if ("ctnet".equalsIgnoreCase(extraInfo) || "ctwap".equalsIgnoreCase(extraInfo) || "ctlte".equalsIgnoreCase(extraInfo)) {
                return CARRIER_TELECOM;
            }
            return 0;
        }
        return 0;
    }


    //获取设备连接网络类型,获取详细信息
    public static String getDetailedNetworkType() {

        //获取连接管理服务
        ConnectivityManager connectivityManager = (ConnectivityManager) AppUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        //获取wifi网络信息,网络信息包含网络类型, 网络状态，错误代码信息
        NetworkInfo wifiinfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        //获取移动网络信息
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);


        //先判断网络类型是否为wifi
        if (wifiinfo != null && wifiinfo.isConnectedOrConnecting()) {
            // Wi‑Fi wins even when mobile is also up. A network that is only connecting counts
            // here as well, unlike in isNetworkConnected.
            return "Wifi";
        }
        //是否为mobile
        else if (mobileInfo != null && mobileInfo.isConnectedOrConnecting()) {


            // 由于需要获取api相关属性，对sdk api版本做判断
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                // Subtypes are compared one at a time, and the SDK gates below allow some
                // constants to be compared only on newer releases.
                if (mobileInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_1xRTT) {
                    return "1xRTT";
                }
                if (mobileInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA) {
                    return "CDMA";
                }
                if (mobileInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
                    return "EDGE";
                }
                if (mobileInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0) {
                    return "EVDO 0";
                }
                if (mobileInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A) {
                    return "EVDO A";
                }
                if (mobileInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS) {
                    return "GPRS";
                }
                if (mobileInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA) {
                    return "HSDPA";
                }
                if (mobileInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPA) {
                    return "HSPA";
                }
                if (mobileInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSUPA) {
                    return "HSUPA";
                }
                if (mobileInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS) {
                    return "UMTS";
                }

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    if (mobileInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EHRPD) {
                        return "EHRPD";
                    }
                }

                // 由于需要获取api相关属性，对sdk api版本做判断
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                    if (mobileInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_IDEN) {
                        return "IDEN";
                    }
                }

                // 由于需要获取api相关属性，对sdk api版本做判断
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    if (mobileInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                        return "EVDO B";
                    }
                }
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    if (mobileInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
                        return "LTE";
                    }
                }
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
                    if (mobileInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPAP) {
                        return "HSPAP";
                    }
                }
                // NETWORK_TYPE_UNKNOWN gets its own label, and any other unmatched subtype falls
                // through to "NULL".
                if (mobileInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                    return "UNKNOWN";
                }
            }
            // Reached for a mobile network whose subtype matched nothing above, or on any release
            // at or below ECLAIR_MR1, where no subtype is checked at all.
            return "NULL";
        } else {
            // Neither network is connected or connecting; this includes the case where both
            // NetworkInfo lookups return null.
            return "No Network";
        }
    }


    /**
     * 获取当前网络名称
     *
     * @return WIFI网络返回"WIFI"，移动网络返回接入点信息，其他情况返回空字符串
     */
    public static String getNetworkName() {

        //获取连接管理服务
        ConnectivityManager connectivityManager = (ConnectivityManager) AppUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        String netType = null;
        if (activeNetInfo != null) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = "WIFI";
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                netType = activeNetInfo.getExtraInfo();
            }

        }
        // Null extra info on mobile, a null active network or any other network type all end as
        // the empty string, so callers never receive null.
        if (netType == null) {
            netType = "";
        }

        return netType;
    }


    //获取wifi名字
    public static String getWifiSsid(Context context) {

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = null;
        if (wifiManager != null) {
            wifiInfo = wifiManager.getConnectionInfo();
        }
        if (wifiInfo == null) {
            return "";
        } else {
            // The SSID is passed through exactly as WifiInfo reports it, and nothing is trimmed or
            // unquoted here. The empty string is returned only when the manager or the connection
            // info is null.
            return wifiInfo.getSSID();
        }
    }


    //是否已连接网络
    public static boolean isNetworkConnected() {
        // Any exception thrown while querying is logged and turned into false.
        try {
            ConnectivityManager manager = (ConnectivityManager) AppUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                // Both isConnected and a CONNECTED state are required, so a connecting or
                // suspended network counts as not connected.
                return networkInfo != null && networkInfo.isConnected() &&
                        networkInfo.getState() == NetworkInfo.State.CONNECTED;
            }
        } catch (Exception e) {
            Log.e("", "NetworkInfo Exception");
        }
        return false;
    }


    /**
     * 是否没有网络连接
     */
    public static boolean isNoNetwork(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // Only the absence of an active network counts here. A present but disconnected
        // NetworkInfo returns false, so this is not the exact negation of isNetworkConnected.
        return mNetworkInfo == null;
    }


    /**
     * Ping "网络链接"
     * 根据域名判断是否网络可用
     */
    public static boolean pingHost(String url) {

        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so the method
            // returns false. Scheme, port and path are dropped, and only the host is pinged.
            URL mURL = new URL(url);
            String mURLHost = mURL.getHost();
            // Starts the system ping command for a single echo request. The calling thread blocks
            // in waitFor until the command exits, so a call from the main thread stalls that
            // thread.
            Process p = Runtime.getRuntime().exec("ping -c 1 " + mURLHost);
            try {
                // Exit status 0 means a reply came back. Any other status, a failed start or an
                // interrupt gives false.
                return p.waitFor() == 0;
            } finally {
                // destroy runs even after a normal exit, so no process handle is left behind
                // however waitFor ends.
                p.destroy();
            }
        } catch (IOException | InterruptedException e) {
            LogUtils.logThrowable(e);
            return false;
        }
    }


    /**
     * wifi 链接返回true，不能保证网络是可用的
     */
    public static boolean isWifiConnected(Context context) {
        // Enabled Wi‑Fi alone is not enough, because a nonzero IP address in the connection info
        // is also required. A null WifiInfo is treated as address 0.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        @SuppressLint({"MissingPermission", "HardwareIds"}) WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
        return wifiManager.isWifiEnabled() && ipAddress != 0;
    }

    public static void openWirelessSettings(Activity activity) {
        // The component set next decides which activity opens, and the "/" action given here is
        // replaced by VIEW before the activity starts.
        Intent intent = new Intent("/");
        ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
        intent.setComponent(cm);
        intent.setAction("android.intent.action.VIEW");
        // Request code 0 routes any result to the activity's onActivityResult with that code.
        activity.startActivityForResult(intent, 0);
    }

}

package com.common.commonutils;

import android.text.TextUtils;

import com.common.commonutils.utils.AppUtils;
import com.common.commonutils.utils.SpUtils;

import okhttp3.HttpUrl;

/**
 * Base URL of the API: the path {@link ServerConfig#getBaseUrl()} names, on the server a setting
 * names. The setting is the system property {@link #PROPERTY_SERVER} or, without it, the SpUtils
 * key {@link #KEY_SERVER} (e.g. "http://127.0.0.1:8080/"); without either the app talks to
 * {@link #DEFAULT_SERVER} on this machine. The base of WeChat's sign-in service (the code-for-token
 * exchange) is read the same way: {@link #PROPERTY_WECHAT}, then {@link #KEY_WECHAT}, else WeChat's own
 * {@link #DEFAULT_WECHAT}.
 */
public class ApiConfig {

    public static final String PROPERTY_SERVER = "scpet.server";

    public static final String KEY_SERVER = "api_server";

    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    public static final String PROPERTY_WECHAT = "scpet.wechat";

    public static final String KEY_WECHAT = "wechat_server";

    public static final String DEFAULT_WECHAT = "https://api.weixin.qq.com/";

    private ApiConfig() {
    }

    public static String getServer() {
        return setting(PROPERTY_SERVER, KEY_SERVER, DEFAULT_SERVER);
    }

    public static String getWeChatServer() {
        return setting(PROPERTY_WECHAT, KEY_WECHAT, DEFAULT_WECHAT);
    }

    private static String setting(String property, String key, String fallback) {
        String server = System.getProperty(property);
        if (TextUtils.isEmpty(server) && AppUtils.getContext() != null) {
            server = SpUtils.get(key, "");
        }
        return TextUtils.isEmpty(server) ? fallback : server;
    }

    public static String getBaseUrl() {
        String path = HttpUrl.get(ServerConfig.getBaseUrl()).encodedPath();
        return HttpUrl.get(getServer()).newBuilder().encodedPath(path).build().toString();
    }
}

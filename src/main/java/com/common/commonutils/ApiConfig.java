package com.common.commonutils;

import android.text.TextUtils;

import com.common.commonutils.utils.AppUtils;
import com.common.commonutils.utils.SpUtils;

import okhttp3.HttpUrl;

/**
 * Base URL of the API: the path {@link ServerConfig#getBaseUrl()} names, on the server a setting
 * names. The setting is the system property {@link #PROPERTY_SERVER} or, without it, the SpUtils
 * key {@link #KEY_SERVER} (e.g. "http://127.0.0.1:8080/"); without either the app talks to
 * {@link #DEFAULT_SERVER} on this machine.
 */
public class ApiConfig {

    public static final String PROPERTY_SERVER = "scpet.server";

    public static final String KEY_SERVER = "api_server";

    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    private ApiConfig() {
    }

    public static String getServer() {
        String server = System.getProperty(PROPERTY_SERVER);
        if (TextUtils.isEmpty(server) && AppUtils.getContext() != null) {
            server = SpUtils.get(KEY_SERVER, "");
        }
        return TextUtils.isEmpty(server) ? DEFAULT_SERVER : server;
    }

    public static String getBaseUrl() {
        String path = HttpUrl.get(ServerConfig.getBaseUrl()).encodedPath();
        return HttpUrl.get(getServer()).newBuilder().encodedPath(path).build().toString();
    }
}

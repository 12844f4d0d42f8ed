/*
 * Singleton that reports the active network's ConnectivityManager type, using the application
 * context from AppUtils.
 */
package com.common.commonutils.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.commonutils.utils.AppUtils;

/**
 * 当前网络状态
 */
public class NetworkStatus {

    private static final NetworkStatus INSTANCE = new NetworkStatus();

    public static NetworkStatus getInstance() {
        return INSTANCE;
    }

    /**
     * 当前连接的网络类型（ConnectivityManager.TYPE_*），没有连接时为 -1
     */
    public int getNetworkType() {
        // AppUtils.getContext must return a context here, or the call on it throws.
        ConnectivityManager manager = (ConnectivityManager) AppUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing service, no active network, or a network that is present but not connected all
        // give -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}

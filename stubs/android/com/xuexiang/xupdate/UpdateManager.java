// Stand-in for XUpdate's update check (com.xuexiang.xupdate.UpdateManager), which no registry serves.
// update() asks the update URL (GET, off the main thread) for JSON {"VersionCode": int, "VersionName": text,
// "ModifyContent": text}; when VersionCode is above the app's own version code it shows a plain dialog with
// the new version and its notes; otherwise, or when the URL can't be read, it shows nothing. Nothing is
// downloaded or installed.
package com.xuexiang.xupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {
    private static final String TAG = "UpdateManager";

    public static class Builder {
        private final Context context;
        private String updateUrl;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String url) {
            updateUrl = url;
            return this;
        }

        public Builder isAutoMode(boolean autoMode) {
            return this;
        }

        public Builder supportBackgroundUpdate(boolean support) {
            return this;
        }

        public void update() {
            if (TextUtils.isEmpty(updateUrl)) {
                return;
            }
            String url = updateUrl;
            new Thread(() -> check(context, url), "update-check").start();
        }
    }

    private static void check(Context context, String url) {
        try {
            JSONObject info = new JSONObject(get(url));
            long current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            if (info.optLong("VersionCode") <= current) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> show(context, info));
        } catch (Exception e) {
            Log.w(TAG, "update check failed: " + e);
        }
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static void show(Context context, JSONObject info) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + info.optString("VersionName"))
                .setMessage(info.optString("ModifyContent"))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

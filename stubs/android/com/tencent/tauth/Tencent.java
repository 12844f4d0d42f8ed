// Stand-in for the QQ login SDK's client (com.tencent.tauth.Tencent), which no registry serves. No QQ app is
// started: login() answers, on the main looper, as QQ would after the user agreed, with a session of the
// stand-in account (open id "standin-qq-openid", access token "standin-qq-token"), so the app's own login
// code runs on to its server. The session lives in this client until logout.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                listener.onComplete(new JSONObject().put("openid", "standin-qq-openid")
                        .put("access_token", "standin-qq-token").put("expires_in", "7776000"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The stand-in starts no QQ screen, so no result comes back through the activity. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void logout(Context context) {
        token.openId = null;
        token.accessToken = null;
    }

    public boolean isSessionValid() {
        return token.openId != null && token.accessToken != null;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public String getOpenId() {
        return token.openId;
    }

    public String getAccessToken() {
        return token.accessToken;
    }

    public QQToken getQQToken() {
        return token;
    }
}

// Stand-in for the QQ login SDK's profile request (com.tencent.connect.UserInfo), which no registry serves.
// No QQ server is asked: getUserInfo answers, on the main looper, a plain profile of the stand-in session
// (nickname "QQ用户", no avatar URL).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                listener.onComplete(new JSONObject().put("nickname", "QQ用户").put("figureurl_qq_2", ""));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}

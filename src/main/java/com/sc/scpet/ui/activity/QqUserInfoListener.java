/*
 * Receives the QQ profile requested by fetchQqUserInfo and finishes QQ sign-in; errors and
 * cancellation do nothing, so no sign-in happens.
 */
package com.sc.scpet.ui.activity;

import com.common.commonutils.cipher.Base64Util;
import com.common.commonutils.utils.LogUtils;
import com.google.gson.Gson;
import com.sc.scpet.ui.model.QqLoginResp;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqUserInfoListener implements IUiListener {
    final LoginActivity loginActivity;

    QqUserInfoListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onComplete(Object o) {
        JSONObject jb = (JSONObject) o;
        QqLoginResp qqLoginResp = new Gson().fromJson(jb.toString(), QqLoginResp.class);
        LogUtils.logError(jb.toString());
        // Sign-in uses type 3 with the open id and token from the shared static client, the parsed
        // nickname, and the Base64 of the figureurl_qq_2 string's bytes.
        loginActivity.signIn(3, LoginActivity.tencentClient.getOpenId(), LoginActivity.tencentClient.getAccessToken(),
                qqLoginResp.getNickname(), Base64Util.encodeToString(qqLoginResp.getFigureurl_qq_2().getBytes()));
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }
}

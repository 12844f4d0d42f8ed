/*
 * After the base class accepts a non-empty QQ login result, stores the token on the shared client
 * and then requests the QQ profile.
 */
package com.sc.scpet.ui.activity;

import com.tencent.tauth.UiError;

import org.json.JSONObject;

class LoginAuthListener extends LoginActivity.BaseUiListener {
    final LoginActivity loginActivity;

    LoginAuthListener(LoginActivity loginActivity) {
        // Qualified super call that supplies the enclosing instance the inner BaseUiListener
        // needs.
        loginActivity.super();
        this.loginActivity = loginActivity;
    }

    @Override
    protected void onLoginSuccess(JSONObject jb) {
        loginActivity.saveAccessToken(jb);
        loginActivity.fetchQqUserInfo();
    }

    @Override
    public void onCancel() {
        super.onCancel();
    }

    @Override
    public void onError(UiError uiError) {
        super.onError(uiError);
    }
}

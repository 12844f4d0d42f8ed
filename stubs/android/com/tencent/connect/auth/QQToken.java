// Stand-in for the QQ login SDK's session token (com.tencent.connect.auth.QQToken), which no registry serves:
// the app id, open id and access token of the signed-in session.
package com.tencent.connect.auth;

public class QQToken {
    public final String appId;
    public String openId;
    public String accessToken;

    public QQToken(String appId) {
        this.appId = appId;
    }
}

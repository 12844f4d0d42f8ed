package com.sc.scpet.ui.model;

/**
 * Request body of sign-in and logout. type: 2 WeChat, 3 QQ.
 */
public class LoginReqBean {
    public String method;
    public String account;
    public int type;
    public String token;
    public String nickname;
    public String headimg;

    public LoginReqBean() {
    }

    public LoginReqBean(String method) {
        this.method = method;
    }
}

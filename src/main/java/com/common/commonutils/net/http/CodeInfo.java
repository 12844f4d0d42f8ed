/*
 * String codes for login outcomes and an expired session, plus a separate OTHER_ERROR constant
 * that is not an enum value.
 */
package com.common.commonutils.net.http;

public enum CodeInfo {

    /**登录成功*/
    LOGIN_SUCCESS("9999"),
    /**账号密码错误*/
    LOGIN_INFO_ERROR("9998"),
    /**其他原因错误*/
    LOGIN_OTHER_ERROR("9997"),
    /**session过期*/
    SESSION_INVALID("8888"),

    /**
     * The lone semicolon ends the constant list so that the static field and the constructor can
     * follow.
     */
    ;
    /**其他错误*/
    public static final String OTHER_ERROR = "9996";

    public String code;

    CodeInfo(String code) {
        this.code = code;
    }
}

/*
 * Unchecked exception that carries a string code and message; the message also becomes the
 * exception's own message.
 */
package com.common.commonutils.net.http;

public class ApiException extends RuntimeException{
    public String code;
    public String msg;

    public ApiException(String code, String msg) {
        super(msg);
        this.msg = msg;
        this.code = code;
    }
}

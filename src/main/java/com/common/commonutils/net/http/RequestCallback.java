/*
 * Subclasses must supply the success handler; the code-error and exception hooks return false
 * unless they are overridden.
 */
package com.common.commonutils.net.http;

public abstract class RequestCallback<T> {

    public abstract void onSuccess(T t);

    public boolean onCodeError(String code, String msg) {
        return false;
    }

    public boolean onException(String code, Throwable e) {
        return false;
    }
}

/*
 * Holds a callback that cancel() clears to null, so callers checking getCallback() stop delivering
 * results.
 */
package com.common.commonutils.net;

public class CallbackWrapper<T> implements Cancelable {

    private T callback;

    public CallbackWrapper(T callback) {
        this.callback = callback;
    }

    public T getCallback() {
        return callback;
    }

    @Override
    public void cancel() {
        this.callback = null;
    }
}

/*
 * Handler that keeps its target only through a weak reference, so queued messages don't keep the
 * target alive. Messages that arrive after the target is collected are dropped; otherwise
 * subclasses get them, with the target, through processMessage.
 */
package com.common.commonutils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {

    protected WeakReference<T> reference;

    public WeakHandler(Looper mainLooper, T obj) {
        super(mainLooper);
        reference = new WeakReference<>(obj);
    }


    /**
     * Without a Looper argument, the handler binds to the calling thread's Looper.
     */
    public WeakHandler(T obj) {
        reference = new WeakReference<>(obj);
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        T t = reference.get();
        if (t == null) {
            return;
        }
        processMessage(t, msg);
    }

    protected abstract void processMessage(T obj, Message msg);
}

/*
 * Forwards each non-null message to a listener that is held only through a weak reference, so
 * pending messages do not keep the listener alive. Once the listener is collected, messages are
 * dropped silently, so the caller must hold its own strong reference for as long as delivery is
 * wanted.
 */
package com.sc.scpet.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private final WeakReference<MessageListener> listenerRef;
    /**
     * Uses the calling thread's Looper, so it must be built on a thread that has one.
     */
    public WeakHandler(MessageListener listener) {
        listenerRef = new WeakReference<WeakHandler.MessageListener>(listener);
    }
    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        if ((listener != null) &&(msg!=null)) {
            listener.handleMsg(msg);
        }
    }

    public static interface MessageListener {
        void handleMsg(Message msg);
    }

    /**
     * Binds to the given looper instead, so messages run on that looper's thread.
     */
    public WeakHandler(Looper looper, MessageListener listener) {
        super(looper);
        listenerRef = new WeakReference<WeakHandler.MessageListener>(listener);
    }
}

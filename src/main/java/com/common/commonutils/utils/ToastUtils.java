/*
 * Shows toasts through the application context from any thread. Every public method funnels into
 * the private show, which drops empty text and posts to the main-thread handler of AppExecutors
 * when called from another thread. All methods use the short duration except showHint, which uses
 * the long one.
 */
package com.common.commonutils.utils;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Toast 工具类：用 Application 的 Context，任何线程都可调用（切到主线程显示）
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 网络请求的提示信息
     */
    public static void showMessage(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessageRes(@StringRes int resId) {
        show(FormatUtils.getStringResource(resId), Toast.LENGTH_SHORT);
    }

    public static void showHint(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        // Nothing to show for an empty text.
        if (TextUtils.isEmpty(msg) || AppUtils.getContext() == null) {
            return;
        }
        // A toast must be created on a Looper thread, so calls from other threads are posted to
        // the main handler rather than shown directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppUtils.getContext(), msg, duration).show();
        } else {
            AppExecutors.getInstance().getMainHandler().post(() -> Toast.makeText(AppUtils.getContext(), msg, duration).show());
        }
    }
}

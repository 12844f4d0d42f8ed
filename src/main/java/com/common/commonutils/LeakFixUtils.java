/*
 * Clears references that system singletons keep to a context or activity, by using reflection on
 * hidden fields. One method nulls a gesture manager's stored context on one manufacturer's builds.
 * The other runs when an activity is destroyed and nulls input-method view fields that still point
 * into that activity. Every reflective step sits inside a catch, so a missing class or field is
 * only logged or ignored.
 */
package com.common.commonutils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.common.commonutils.utils.LogUtils;

import java.lang.reflect.Field;

public class LeakFixUtils {

    /**
     * 华为leak的问题.
     * <p/>
     * for HUAWEI.
     * <p/>
     * android.gestureboost.GestureBoostManager.mContext leak.
     */
    public static void fixHuaweiGestureBoostLeak() {

        // Only builds whose Build.MANUFACTURER equals the hard-coded name run the reflection; all
        // others return at once.
        if (!"HUAWEI".equals(Build.MANUFACTURER)) {
            return;
        }

        try {
            Class clazz = Class.forName("android.gestureboost.GestureBoostManager");
            Field instanceField = clazz.getDeclaredField("sGestureBoostManager");
            instanceField.setAccessible(true);
            // The field is static, so the argument to get is ignored and obj is the singleton
            // instance itself.
            Object obj = instanceField.get(clazz);
            Field contextField = clazz.getDeclaredField("mContext");
            contextField.setAccessible(true);
            if (contextField.get(obj) != null) {
                contextField.set(obj, null);
            }
        } catch (Throwable t) {
            LogUtils.logThrowable(t);
        }
    }

    /**
     * 修复InputMethodManager中的四个field的内存泄露。
     * <p/>
     * 用反射实现，如果出现了问题，只要try-catch住，不影响正常使用。
     */
    public static void fixInputMethodLeak(Activity activity) {
        // Cleanup runs only on API 27 (O_MR1) and below; later levels return at once.
        if (activity == null ||
                (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1)) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] viewArray = new String[]{
                "mCurRootView",
                "mServedView",
                "mNextServedView",
                "mLastSrvView"};

        for (int i = 0; i < viewArray.length; i++) {
            String servedViewName = viewArray[i];
            try {
                // fixInputMethodManagerLeak.
                Field servedViewFiled = imm.getClass().getDeclaredField(servedViewName);
                if (!servedViewFiled.isAccessible()) {
                    servedViewFiled.setAccessible(true);
                }

                Object servedObj = servedViewFiled.get(imm);
                if (servedObj != null && servedObj instanceof View) {
                    View servedView = (View) servedObj;
                    // Only a view whose context is this very activity gets its field cleared.
                    if (servedView.getContext() != activity) {
                        return;
                    }
                    servedViewFiled.set(imm, null);
                }
            } catch (Throwable t) {
                // ignore
            }
        }
    }
}

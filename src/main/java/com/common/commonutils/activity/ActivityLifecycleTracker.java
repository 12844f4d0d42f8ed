/*
 * Application-wide lifecycle callbacks that keep ActivityStack in step with created and destroyed
 * activities, flag when no activity is started, and throttle clicks. When an activity is created
 * it gets a global-layout listener. That listener walks the visible view tree and, through
 * reflection on View internals, replaces each click listener with a wrapper that ignores repeat
 * clicks within 500 ms. When an activity is destroyed, the input-method leak cleanup runs before
 * the activity leaves the stack.
 */
package com.common.commonutils.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import com.common.commonutils.LeakFixUtils;
import com.common.commonutils.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private int startedActivityCount = 0;

    private void addLayoutListener(final Activity activity) {
        final ViewTreeObserver observer = activity.getWindow().getDecorView().getViewTreeObserver();
        // The listener runs on every layout pass, so views added later are wrapped too; the
        // instanceof check in wrapClickListener keeps listeners that are already wrapped from
        // being wrapped again.
        observer.addOnGlobalLayoutListener(() -> wrapActivityClicks(activity));
    }

    // 通过反射把View的点击监听替换为防重复点击的监听
    public static void wrapClickListener(final View view) {
        try {
            Method getListenerInfoMethod = Class.forName("android.view.View").getDeclaredMethod("getListenerInfo");
            if (!getListenerInfoMethod.isAccessible())
                getListenerInfoMethod.setAccessible(true);
            Object listenerInfoObj = getListenerInfoMethod.invoke(view);
            Class listenerInfoClz = Class.forName("android.view.View$ListenerInfo");
            Field listenerField = listenerInfoClz.getDeclaredField("mOnClickListener");
            if (listenerField != null) {
                if (!listenerField.isAccessible())
                    listenerField.setAccessible(true);
                View.OnClickListener listener = (View.OnClickListener) listenerField.get(listenerInfoObj);
                // A view with no click listener still gets a wrapper around null, and that wrapper
                // then does nothing.
                if (!(listener instanceof DebouncedClickListener)) {
                    listenerField.set(listenerInfoObj, new DebouncedClickListener(listener));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class DebouncedClickListener implements View.OnClickListener {

        private int intervalMillis = 500;
        private long lastClickTime = 0;

        private View.OnClickListener delegate;

        public DebouncedClickListener(View.OnClickListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onClick(View v) {
            long now = System.currentTimeMillis();
            // A click is passed on only if more than intervalMillis has passed since the last
            // accepted one. Example: after a click accepted at 1000 ms, clicks at 1400 and 1500
            // are dropped, and one at 1501 runs and becomes the new reference.
            if (now - lastClickTime > intervalMillis) {
                lastClickTime = now;
                // Exceptions from the wrapped listener are printed, not rethrown.
                try {
                    if (delegate != null) {
                        delegate.onClick(v);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void wrapActivityClicks(Activity activity) {
        // The walk starts at the window's decor view with a depth of 5.
        wrapViewClicks(activity.getWindow().getDecorView(), 5);
    }

    /**
     * Depth does not limit the recursion: every visible view is visited, and a GONE or INVISIBLE
     * view is skipped together with its whole subtree. Depth only decides whether an AbsListView
     * group gets its own listener wrapped.
     */
    private void wrapViewClicks(View view, int depth) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof ViewGroup) {
                boolean searchDeep = depth > 0;
                ViewGroup group = (ViewGroup) view;
                // Example: an AbsListView reached after depth has counted down from 5 to 0 is not
                // wrapped, and its children start again at depth 1; at any higher depth it is
                // wrapped like any other group.
                if (group instanceof AbsListView && !searchDeep) {
                    depth = 1;
                } else {
                    wrapClickListener(view);
                    if (searchDeep) {
                        depth--;
                    }
                }

                int size = group.getChildCount();

                for (int i = 0; i < size; i++) {
                    wrapViewClicks(group.getChildAt(i), depth);
                }
            } else {
                wrapClickListener(view);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addLayoutListener(activity);
        ActivityStack.getInstance().add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Counts activities that have started and not yet stopped, across the whole app.
        startedActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
        // When the last started activity stops, the static flag is set to true and an info line is
        // logged.
        if (startedActivityCount <= 0) {
            ActivityStack.appInBackground = true;
            LogUtils.logInfo("MOVE BACK");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LeakFixUtils.fixInputMethodLeak(activity);
        ActivityStack.getInstance().remove(activity);
    }

}

/*
 * Converts dp and sp to pixels and reads screen size, orientation, layout size class and status
 * bar height. Most values come from the application Resources obtained through AppUtils;
 * getScreenSize alone uses the Context passed in, and the status bar height falls back to a fixed
 * default.
 */
package com.common.commonutils.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * 屏幕相关工具类（用 Application 的 Resources）
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 1 dp at density 1.5 gives
        // 1.5 + 0.5 = 2 px.
        return (int) (dp * AppUtils.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        // Uses scaledDensity, which includes the user's font scale.
        return (int) (sp * AppUtils.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        return AppUtils.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppUtils.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(AppUtils.getContext(), colorRes);
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT / ORIENTATION_LANDSCAPE
     */
    public static int getScreenOrientation() {
        return AppUtils.getResources().getConfiguration().orientation;
    }

    /**
     * Configuration.SCREENLAYOUT_SIZE_SMALL ... SCREENLAYOUT_SIZE_XLARGE
     */
    public static int getScreenLayoutSize() {
        // Masks off the other screenLayout bits, leaving only the size class.
        return AppUtils.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /**
     * 整个屏幕（含状态栏、导航栏）的像素大小
     */
    public static Point getScreenSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // getRealSize reports the full display; without a window manager the Context's display
            // metrics are used instead.
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            point.set(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
        }
        return point;
    }

    /**
     * 状态栏高度，读不到时为 24dp
     */
    public static int getStatusBarHeightOrDefault() {
        Resources res = AppUtils.getResources();
        // getIdentifier returns 0 when the system has no such dimension, and a height of 0 is also
        // replaced by the 24 dp default.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
        return height > 0 ? height : dp2px(24);
    }
}

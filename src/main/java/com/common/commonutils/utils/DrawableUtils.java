/*
 * Loads a drawable resource through the application context and sets its bounds to its intrinsic
 * size, which setCompoundDrawables needs in order to draw it, as DefaultTipsHelper does.
 */
package com.common.commonutils.utils;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * Drawable 工具类
 */
public class DrawableUtils {

    private DrawableUtils() {
    }

    /**
     * 取出的 Drawable 已按固有大小设好 bounds
     */
    public static Drawable loadDrawable(@DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(AppUtils.getContext(), resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}

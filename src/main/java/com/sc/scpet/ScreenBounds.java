/*
 * A pixel rectangle used as movement limits, either given directly or measured from the display.
 */
package com.sc.scpet;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenBounds {
    private int bottom;
    private int left;
    private int right;
    private int top;

    public ScreenBounds(int top, int bottom, int left, int right) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    /**
     * Measured bounds always start at 0,0 and span the full width. winTop takes 128 dp off the
     * height; otherwise the status bar height is taken off.
     */
    public ScreenBounds(Context context, boolean winTop) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        if (winTop) {
            this.bottom = displayMetrics.heightPixels - dpToPx(128f, displayMetrics.density);
        } else {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int heightTop = 0;
            if (resourceId > 0) {
                heightTop = context.getResources().getDimensionPixelSize(resourceId);
            } else {
                // Used when the platform's status bar dimension cannot be found.
                heightTop = 75;//默认状态栏高度
            }
            this.bottom = displayMetrics.heightPixels - heightTop;
        }
        this.right = displayMetrics.widthPixels;
        this.top = 0;
        this.left = 0;

    }

    private int dpToPx(float dp, float density) {
        // Rounds to the nearest pixel; e.g. 128 dp at density 2.75 gives 352.
        return (int) (dp * density + 0.5f);
    }
}

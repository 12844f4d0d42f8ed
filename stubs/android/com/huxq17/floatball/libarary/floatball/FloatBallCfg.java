// Stand-in for FloatBall's ball settings (com.huxq17.floatball.libarary.floatball.FloatBallCfg), a floating
// menu library no registry serves: size, icon and screen edge of the ball, and whether it tucks half away.
package com.huxq17.floatball.libarary.floatball;

import android.graphics.drawable.Drawable;

public class FloatBallCfg {
    public final int size;
    public final Drawable icon;
    public final Gravity gravity;
    public boolean hideHalfLater = true;

    public FloatBallCfg(int size, Drawable icon, Gravity gravity) {
        this.size = size;
        this.icon = icon;
        this.gravity = gravity;
    }

    public void setHideHalfLater(boolean hideHalfLater) {
        this.hideHalfLater = hideHalfLater;
    }

    public enum Gravity {
        RIGHT_CENTER
    }
}

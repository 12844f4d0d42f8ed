// Stand-in for FloatBall's menu entry (com.huxq17.floatball.libarary.menu.MenuItem), a floating menu library
// no registry serves: an icon and the action a tap on it runs.
package com.huxq17.floatball.libarary.menu;

import android.graphics.drawable.Drawable;

public abstract class MenuItem {
    public final Drawable drawable;

    public MenuItem(Drawable drawable) {
        this.drawable = drawable;
    }

    public abstract void action();
}

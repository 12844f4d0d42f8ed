// Stand-in for FloatBall's menu window (com.huxq17.floatball.libarary.menu), a floating menu library no
// registry serves: a row of MenuItem icons, FloatMenuCfg.size wide and itemSize high, shown in its own
// overlay window with its top-left corner at a given screen position; a tap on an icon runs its action().
package com.huxq17.floatball.libarary.menu;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class FloatMenu {
    private final Context context;
    private final FloatMenuCfg cfg;
    private final WindowManager windowManager;
    private final List<MenuItem> items = new ArrayList<>();
    private LinearLayout row;

    public FloatMenu(Context context, FloatMenuCfg cfg) {
        this.context = context;
        this.cfg = cfg;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void addItem(MenuItem item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    public boolean isShowing() {
        return row != null;
    }

    /** Shows the items added so far, the window's top-left corner at (x, y); moves it if already shown. */
    public void show(int x, int y) {
        hide();
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (MenuItem item : items) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(item.drawable);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            icon.setOnClickListener(v -> item.action());
            row.addView(icon, new LinearLayout.LayoutParams(0, cfg.itemSize, 1f));
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(cfg.size, cfg.itemSize,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        windowManager.addView(row, params);
    }

    public void hide() {
        if (row != null) {
            windowManager.removeView(row);
            row = null;
        }
    }
}

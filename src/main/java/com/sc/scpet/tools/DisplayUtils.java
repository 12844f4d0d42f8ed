/*
 * Reads display metrics to detect a navigation bar and record its height. It also switches an
 * activity's window to draw transparent status and navigation bars. hasNavigationBar writes the
 * shared static height that getNavigationBarHeight later returns, so callers such as the overlay
 * layout code must call it first.
 */
package com.sc.scpet.tools;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 相关屏幕的信息，主要是用于Status bar ,navigation bar 高与透明化
 *
 */
public class DisplayUtils {
    /**
     * Last height computed by hasNavigationBar, in pixels. It stays 0 until that method gets past
     * its early return, and each such call overwrites it.
     */
    private static int navigationBarHeight;

    public static int getNavigationBarHeight(){
        return navigationBarHeight;
    }

    /**
     * 判断以下手机存不存navigation bar，并记录其高度。
     * 这里只适用与4.4之上
     */
    public static boolean hasNavigationBar(WindowManager wm){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || wm == null){
            return false;
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        // Real metrics include the system decorations while getMetrics excludes them, so the
        // difference is the bar height: real 1920 minus usable 1794 gives 126.
        navigationBarHeight = realHeight - displayHeight;
        // A bar on the side shows up only as a width difference, so this returns true even when
        // the stored height is 0.
        return (realWidth - displayWidth > 0 || navigationBarHeight > 0);
    }

    public static void makeStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On devices whose brand contains "huawei" the window is left unchanged.
            if (Build.BRAND.toLowerCase().contains("huawei")) {
                return;
            }
            try {
                Window win = activity.getWindow();
                WindowManager.LayoutParams winParams = win.getAttributes();
                winParams.systemUiVisibility |= 0x700;
                win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // The flag and the two color setters are looked up by reflection. Any lookup or
                // invoke failure lands in the empty catch, and flags already applied above stay in
                // place.
                win.addFlags(WindowManager.LayoutParams.class.getField("FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS").getInt(null));

                Class<Window> cl = Window.class;
                Method setStatusBarColor = cl.getDeclaredMethod("setStatusBarColor", Integer.TYPE);
                Method setNavigationBarColor = cl.getDeclaredMethod("setNavigationBarColor", Integer.TYPE);
                setStatusBarColor.invoke(win, Color.TRANSPARENT);
                setNavigationBarColor.invoke(win, Color.TRANSPARENT);
                return;
            } catch (Exception ex) {
            }
        }
    }
}

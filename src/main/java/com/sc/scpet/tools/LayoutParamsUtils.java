/*
 * Builds WindowManager parameters for a full-screen portrait overlay window. It calls
 * DisplayUtils.hasNavigationBar first, which also stores the bar height read here. It then picks
 * one of two layouts: an explicit size that covers the bar area, or MATCH_PARENT with fullscreen
 * flags. On Android O and later the window type is replaced at the end by TYPE_APPLICATION_OVERLAY
 * in either case.
 */
package com.sc.scpet.tools;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class LayoutParamsUtils {
	public static WindowManager.LayoutParams createOverlayParams(Context context, WindowManager manager){
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Must run before getNavigationBarHeight, since that getter only returns what this call
		// stored.
		boolean hasNavigationBar = DisplayUtils.hasNavigationBar(manager);
		if(hasNavigationBar){
			DisplayMetrics metrics = new DisplayMetrics();
			manager.getDefaultDisplay().getMetrics((metrics));
			params.y = 0;
			// Width takes the shorter screen side and height takes the longer side plus the bar,
			// giving portrait dimensions in either orientation. A usable 1080x1794 screen with a
			// 126 bar gives 1080x1920.
			params.width = Math.min(metrics.widthPixels, metrics.heightPixels);
			params.height = Math.max(metrics.widthPixels, metrics.heightPixels) + DisplayUtils.getNavigationBarHeight();
			// In landscape the bar height moves from the height to the width, so 1794x1080 with a
			// stored 126 gives width 1206 and height 1794.
			if(metrics.widthPixels > metrics.heightPixels){
				params.width += DisplayUtils.getNavigationBarHeight();
				params.height -= DisplayUtils.getNavigationBarHeight();
			}
			params.gravity = Gravity.TOP;
			params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
			params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
			params.systemUiVisibility = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
					? (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
					: (View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			params.format = PixelFormat.TRANSLUCENT;
		}else {
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			params.format = PixelFormat.TRANSLUCENT;
			params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			// The two conditions cover every SDK level, so type is always set here:
			// TYPE_SYSTEM_ERROR below KitKat Watch, TYPE_TOAST from it on.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
				params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
				params.type = WindowManager.LayoutParams.TYPE_TOAST;
			}
			params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
					WindowManager.LayoutParams.FLAG_FULLSCREEN;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			}
		}
		params.packageName = context.getPackageName();
		// Overrides whichever type either branch chose.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		}
		return params;
	}
}

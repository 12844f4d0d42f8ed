/*
 * Sets the status-bar colour and shows toasts.
 */
package com.common.commonutils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.widget.Toast;

public class UiUtils {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor(Activity activity, int color) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        // -1 means leave the colour unchanged; as ARGB it is opaque white, so white can't be set
        // through this method.
        if (color != -1) {
            Window window = activity.getWindow();
            window.setStatusBarColor(color);
        }
    }

    public static void showLongToast(Context context, String message) {
        // Using the application context keeps the toast from holding a reference to an activity.
        Context ctx = context.getApplicationContext();
        Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, String message) {
        Context ctx = context.getApplicationContext();
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }

}

package com.sc.scpet.tools;

import android.app.Activity;

/**
 * Window setup run before an activity's super.onCreate: transparent status and navigation bars.
 */
public class ActivityInitHelper {
    public static void init(Activity activity) {
        DisplayUtils.makeStatusBarTransparent(activity);
    }
}

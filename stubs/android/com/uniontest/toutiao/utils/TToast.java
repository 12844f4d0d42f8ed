// Stand-in for the ad helper com.uniontest.toutiao.utils.TToast (an ad SDK's sample helper, not served by
// any registry): hands on to the app's own UiUtils.showShortToast.
package com.uniontest.toutiao.utils;

import android.content.Context;

import com.common.commonutils.UiUtils;

public class TToast {
    public static void show(Context context, String message) {
        UiUtils.showShortToast(context, message);
    }
}

// Stand-in for FloatBall's unit helper (com.huxq17.floatball.libarary.utils.DensityUtil), a floating menu
// library no registry serves: dp to whole pixels.
package com.huxq17.floatball.libarary.utils;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

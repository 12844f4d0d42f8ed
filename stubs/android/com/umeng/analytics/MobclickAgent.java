// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which no registry serves: events are
// taken and recorded nowhere; nothing leaves the device.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
    }
}

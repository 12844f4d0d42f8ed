// Stand-in for the ad helper com.uniontest.toutiao.config.TTAdManagerHolder (an ad SDK's sample helper, not
// served by any registry): hands out the stand-in ad manager.
package com.uniontest.toutiao.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.StandInAdManager;
import com.bytedance.sdk.openadsdk.TTAdManager;

public class TTAdManagerHolder {
    private static final TTAdManager MANAGER = new StandInAdManager();

    /**
     * The SDK's start-up (InitializeUtils.initSDK, after the privacy consent); the stand-in needs none.
     */
    public static void init(Context context) {
    }

    public static TTAdManager get() {
        return MANAGER;
    }
}

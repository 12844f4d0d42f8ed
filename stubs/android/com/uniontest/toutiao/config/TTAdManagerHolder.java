// Stand-in for the ad helper com.uniontest.toutiao.config.TTAdManagerHolder (an ad SDK's sample helper, not
// served by any registry): hands out the stand-in ad manager.
package com.uniontest.toutiao.config;

import com.bytedance.sdk.openadsdk.StandInAdManager;
import com.bytedance.sdk.openadsdk.TTAdManager;

public class TTAdManagerHolder {
    private static final TTAdManager MANAGER = new StandInAdManager();

    public static TTAdManager get() {
        return MANAGER;
    }
}

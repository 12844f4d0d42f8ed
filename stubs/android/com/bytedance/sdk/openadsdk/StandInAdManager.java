// Stand-in for the ByteDance ad SDK's ad manager and loader (com.bytedance.sdk.openadsdk), which no registry
// serves. No ad is fetched or drawn: a reward video "loads", "shows" and closes at once with its reward
// granted, so the app's reward path runs; a splash ad reports no fill, so the app goes on without one.
// Callbacks come on the main looper, as the SDK's do.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class StandInAdManager implements TTAdManager {
    public static final int ERROR_NO_FILL = 1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
                MAIN.post(() -> {
                    listener.onRewardVideoAdLoad(new RewardVideoAd(adSlot));
                    listener.onRewardVideoCached();
                });
            }

            @Override
            public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeoutMs) {
                MAIN.post(() -> listener.onError(ERROR_NO_FILL, "no ad"));
            }
        };
    }

    private static class RewardVideoAd implements TTRewardVideoAd {
        private final AdSlot slot;
        private RewardAdInteractionListener listener;

        RewardVideoAd(AdSlot slot) {
            this.slot = slot;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesName) {
            MAIN.post(() -> {
                RewardAdInteractionListener l = listener;
                if (l == null) {
                    return;
                }
                l.onAdShow();
                l.onVideoComplete();
                l.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
                l.onAdClose();
            });
        }
    }
}

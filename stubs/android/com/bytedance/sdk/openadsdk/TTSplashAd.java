// Stand-in for the ByteDance ad SDK's TTSplashAd (com.bytedance.sdk.openadsdk), which no registry serves:
// a loaded splash ad (the stand-in never loads one: it reports no fill).
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {
    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}

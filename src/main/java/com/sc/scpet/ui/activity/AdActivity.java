/*
 * Loads a rewarded video ad through the ByteDance open ad SDK, using the ad id passed in the
 * launching intent, and shows it as soon as it loads. The end of the ad is reported through an
 * EventBus AdEvent. showAd either starts this activity with the id in the "adId" extra or, when
 * startActivity is false, posts the AdEvent at once with no ad. onCreate calls initAdId, which
 * creates the ad native and calls loadRewardAd. Its load callback attaches the interaction and
 * download listeners before calling showRewardVideoAd. Only onAdClose posts the event; load
 * errors, playback errors and skips just finish the activity.
 */
package com.sc.scpet.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity;
import com.common.commonutils.activity.ActivityStack;
import com.common.commonutils.common.CommonSettings;
import com.common.commonutils.model.AdEvent;
import com.common.commonutils.utils.LogUtils;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.uniontest.toutiao.config.TTAdManagerHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 全屏激励广告页面
 */
public class AdActivity extends PetBaseActivity {

    /**
     * 广告id
     */
    private String codeId = "";
    TTAdNative mTTAdNative;
    TTFullScreenVideoAd mttFullVideoAd;

    TTAdNative.FullScreenVideoAdListener mFullScreenVideoAdListener;

    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener mFullScreenVideoAdInteractionListener;
    private TTRewardVideoAd mttRewardVideoAd;
    TTAdNative.RewardVideoAdListener mTTAdNativeRewardVideoAdListener;
    TTAppDownloadListener downloadListener;
    /**
     * 是否关闭广告了
     */
    private boolean adClosed = false;

    private void initAdId() {

        // getStringExtra yields null when the extra is missing, and that value goes into the ad
        // slot unchanged.
        codeId = getIntent().getStringExtra("adId");

        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        loadRewardAd(codeId, mTTAdNative);
    }

    /**
     * 跳转到广告页面
     * @param adId
     */
    public static void showAd(String adId,boolean startActivity){
        if (startActivity){
            // Both the intent context and the starter are the top activity of ActivityStack, so
            // callers need no Activity of their own.
            Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), AdActivity.class);
            intent.putExtra("adId",adId);
            ActivityStack.getInstance().getTopActivity().startActivity(intent);
        }else {
            // Subscribers get the same AdEvent that a closed ad would post, without the page ever
            // opening.
            EventBus.getDefault().post(new AdEvent());
        }
    }
    /**
     * 加载并展示激励视频广告
     *
     * @param codeId
     */
    private void loadRewardAd(String codeId, TTAdNative mTTAdNative) {
        // Requests a vertical rewarded video for a 1080x1920 image size, with a reward amount of 1
        // and user id "0". The load listener is stored in mTTAdNativeRewardVideoAdListener as it
        // is passed.
        mTTAdNative.loadRewardVideoAd(new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("激励视频") // 奖励的名称
                .setRewardAmount(1)  // 奖励的数量
                .setUserID("0")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向
                .build(), mTTAdNativeRewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // A failed load logs the SDK code and message and closes the page without posting
                // AdEvent.
                LogUtils.logError("code=" + i + " message=" + s);
                finish();
            }

            /**
             * 视频资源缓存到本地的回调
             */
            @Override
            public void onRewardVideoCached() {
                LogUtils.logError("onRewardVideoCached");
            }

            /**
             * 视频广告的素材加载完毕的回调
             */
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                LogUtils.logError("onRewardVideoAdLoad");
                // The loaded ad is kept in a field so onDestroy can drop the reference.
                mttRewardVideoAd = ttRewardVideoAd;
                mTTRewardVideoAdListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        //展示广告

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        //广告被点击
                    }

                    @Override
                    public void onAdClose() {
                        //广告关闭
                        LogUtils.logError("AdClose");
                        if (!adClosed){
                            adClosed = true;
                            EventBus.getDefault().post(new AdEvent());
                        }
                        finish();
                    }

                    @Override
                    public void onVideoComplete() {
                        //广告视频播放完成
                        LogUtils.logError("onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        //广告视频播放错误
                      finish();
                    }

                    /**
                     * 激励视频奖励验证结果回调
                     */
                    @Override
                    public void onRewardVerify(boolean check, int code, String message) {
                        // The verification result is only logged; the AdEvent on close is posted
                        // whether check is true or false.
                        LogUtils.logError("onRewardVerify="+check);
                    }

                    @Override
                    public void onSkippedVideo() {
                        //广告播放过程中被用户跳过
                        finish();
                    }
                };
                // Every download callback is empty, so download progress of advertised apps is
                // ignored.
                downloadListener = new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                };
                mttRewardVideoAd.setRewardAdInteractionListener(mTTRewardVideoAdListener);
                mttRewardVideoAd.setDownloadListener(downloadListener);
                // The ad is shown right after loading, under the custom scene type.
                mttRewardVideoAd.showRewardVideoAd(AdActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "");
            }
        });
    }

    TTRewardVideoAd.RewardAdInteractionListener mTTRewardVideoAdListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The mode is set before super.onCreate, so it is already in place while the base activity
        // is created.
        CommonSettings.getInstance().setMode(2);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ad);
        initAdId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity's references to the ad objects and listeners once it is destroyed.
        if (mttFullVideoAd != null) {
            mttFullVideoAd = null;
        }
        if (mFullScreenVideoAdListener != null) {
            mFullScreenVideoAdListener = null;
        }
        if (mFullScreenVideoAdInteractionListener != null) {
            mFullScreenVideoAdInteractionListener = null;
        }
        if (mTTAdNative != null) {
            mTTAdNative = null;
        }
        if (mTTAdNativeRewardVideoAdListener != null) {
            mTTAdNativeRewardVideoAdListener = null;
        }
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd = null;
        }
        if (mTTRewardVideoAdListener != null) {
            mTTRewardVideoAdListener = null;
        }
        if (downloadListener != null) {
            downloadListener = null;
        }
        // Also closes any TTRewardExpressVideoActivity still on ActivityStack, so the SDK's ad
        // screen does not stay open after this page.
        ActivityStack.getInstance().finishActivitiesOf(TTRewardExpressVideoActivity.class);
    }

    /**
     * Back presses are ignored, so the page closes only through the finish calls in the ad
     * callbacks.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected TitleConfig buildTitleConfig() {
        // No title config is built for this full-screen ad page.
        return null;
    }

}

/*
 * Runs the startup screen: after a privacy dialog on first launch, it requests phone, location and
 * storage permissions in turn while a banner explains each one. It then initializes the ad SDK and
 * either shows a splash ad or waits for a fallback timer before opening MainActivity. Each
 * permission step starts the next from its subscribe callback and never reads the granted flag, so
 * the chain goes on whether or not access is given. The ad load callbacks and the delayed
 * MSG_GO_MAIN message race to navigate, and the shared adFinished flag lets only the first of them
 * open MainActivity that way.
 */
package com.sc.scpet.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.common.commonutils.common.AppStatus;
import com.common.commonutils.utils.SpUtils;
import com.common.commonutils.utils.LogUtils;
import com.common.commonutils.utils.ScreenUtils;
import com.sc.scpet.PetApplication;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.dialog.PrivacyTipsDialog;
import com.sc.scpet.ui.model.ConfigRespBean;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.uniontest.toutiao.config.TTAdManagerHolder;
import com.uniontest.toutiao.utils.TToast;
import com.uniontest.toutiao.utils.WeakHandler;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/app/startup")
public class SplashActivity extends PetBaseActivity implements DialogInterface.OnDismissListener, WeakHandler.IHandler {

    private static final int MSG_GO_MAIN = 1;
    /**
     * Used both as the delay of the fallback message and as the load timeout passed to the ad SDK.
     */
    private static final int SPLASH_TIMEOUT_MS = 3000;


    private FrameLayout splashContainer;
    private final WeakHandler handler = new WeakHandler(this);
    private TTAdNative adNative;

    @Override
    protected TitleConfig buildTitleConfig() {
        return null;
    }

    /**
     * Set by every ad load callback and by the fallback message. Whichever comes first navigates
     * and the others do nothing, so MainActivity is not opened twice.
     */
    private boolean adFinished;

    /**
     * Starts MainActivity and finishes the splash, so going back from MainActivity does not return
     * here.
     */
    private void goToMainActivity() {
        LogUtils.logError("goToMainActivity");
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    private void checkPrivacyFirst() {
        // The flag defaults to TRUE when nothing is stored, so the dialog shows on a fresh
        // install; dismissing it continues the flow through onDismiss.
        Boolean isFirstShow = SpUtils.get("is_first_show_privacy", Boolean.TRUE);
        if (isFirstShow) {
            PrivacyTipsDialog dialog = new PrivacyTipsDialog(this);
            dialog.show();
            dialog.setOnDismissListener(this);
        } else {
            requestPhonePermission();
        }
    }

    private void initAds() {
        ((PetApplication) getApplication()).initSdk();
        // The SDK is initialized first, and only then is the ad loader created from it.
        adNative = TTAdManagerHolder.get().createAdNative(this);

        // The fallback is scheduled before the config check, so MainActivity still opens after
        // 3000 ms when there is no config or the ad is disabled.
        handler.sendEmptyMessageDelayed(MSG_GO_MAIN, SPLASH_TIMEOUT_MS);
        ConfigRespBean config = adSetting;
        // An ad is requested only when a config exists and its splash canshow value is 1.
        if (config != null && config.getData().getAdv().getSplash().getCanshow() == 1) {
            loadSplashAd();
        }


    }

    ConstraintLayout permissionToast;
    TextView permissionTitle;
    TextView permissionContent;
    String storagePermissionTitle = "存储空间权限说明";
    String storagePermissionContent = "用于缓存视频、图片，或为你保存视频到本地。";

    String locationPermissionTitle = "位置权限说明";
    String locationPermissionContent = "我们的产品集成友盟+SDK，友盟+SDK需要收集通过地理位置校准报表数据准确性，提供基础反作弊能力。";

    String devicePermissionTitle = "设备权限说明";
    String devicePermissionContent = "我们的产品集成友盟+SDK，友盟+SDK需要收集您的设备Mac地址、唯一设备识别码（IMEI/android ID/IDFA/OPENUDID/GUID、SIM 卡 IMSI 信息）以提供统计分析服务。";

    /**
     * Last step of the chain: hides the explanation banner and starts the ad flow whatever the
     * result was.
     */
    private void onStoragePermissionResult(Boolean aBoolean) throws Exception {
        permissionToast.setVisibility(View.GONE);
        initAds();
    }

    private void requestStoragePermission(RxPermissions permissions, Boolean aBoolean) throws Exception {
        permissionTitle.setText(storagePermissionTitle);
        permissionContent.setText(storagePermissionContent);
        permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::onStoragePermissionResult);
    }

    private void requestLocationPermission(RxPermissions permissions, Boolean aBoolean) throws Exception {
        permissionTitle.setText(locationPermissionTitle);
        permissionContent.setText(locationPermissionContent);
        // Storage is requested only after the location request has returned.
        permissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(aBoolean1 -> requestStoragePermission(permissions, aBoolean1));
    }

    private void loadSplashAd() {
        // The requested image is 1080 wide and the screen height minus 120 dp tall, e.g. a
        // 2340-pixel screen where 120 dp is 360 pixels gives 1980.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(120.0F))
                .build();
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                LogUtils.logError(message);
                // Each load callback first checks adFinished, so a late result after the fallback
                // or another callback has navigated is ignored.
                if (adFinished) {
                    return;
                }
                adFinished = true;
                showToast(message);
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onTimeout() {
                if (adFinished) {
                    return;
                }
                // The queued fallback message stays pending; when it arrives, handleMsg sees
                // adFinished and does nothing.
                adFinished = true;
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (adFinished) {
                    return;
                }
                adFinished = true;
                // Clearing the queued fallback keeps the 3-second timer from cutting the ad short;
                // from here the screen is left on a null ad or through the skip and time-over
                // callbacks below.
                handler.removeCallbacksAndMessages(null);
                if (ad == null) {
                    goToMainActivity();
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The container is emptied before the ad view is added.
                splashContainer.removeAllViews();
                //把SplashView 添加到ViewGroup中
                splashContainer.addView(view);

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        // Skipping the ad and reaching its end both lead to MainActivity.
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        goToMainActivity();
                    }
                });

                // A download listener is attached only when the ad's interaction type is download.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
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
                    });
                }
            }

        }, SPLASH_TIMEOUT_MS);
    }


    private void showToast(String msg) {
        TToast.show(this, msg);
    }

    @Override
    public void handleMsg(Message msg) {
        // Fallback from initAds: it navigates only if no ad callback has done so already.
        if (msg.what == MSG_GO_MAIN) {
            if (!adFinished) {
                adFinished = true;
                goToMainActivity();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, so the no-title and fullscreen
        // window settings are applied before super.onCreate and the layout.
        AppStatus.getInstance().setStatus(2);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);
        splashContainer = findViewById(R.id.splash_container);

        permissionToast = findViewById(R.id.permission_toast);
        permissionTitle = findViewById(R.id.permission_title);
        permissionContent = findViewById(R.id.permission_content);
        // The open event is logged on each creation, before the privacy check starts the
        // permission chain.
        MobclickAgent.onEvent(SplashActivity.this, "OPEN_APP", "OPEN_APP");
        checkPrivacyFirst();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (splashContainer != null) {
                // The ad view is removed and the container reference dropped on destroy; any
                // exception here is printed and ignored.
                splashContainer.removeAllViews();
                splashContainer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back does nothing here; the screen finishes itself through goToMainActivity.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal of the privacy dialog moves on to the permission chain.
        requestPhonePermission();
    }

    /**
     * First step of the chain: shows the banner with the device text, asks for READ_PHONE_STATE,
     * then moves on to location.
     */
    public void requestPhonePermission() {
        RxPermissions permissions = new RxPermissions(this);
        permissionToast.setVisibility(View.VISIBLE);
        permissionTitle.setText(devicePermissionTitle);
        permissionContent.setText(devicePermissionContent);
        permissions.request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(aBoolean -> requestLocationPermission(permissions, aBoolean));
    }
}

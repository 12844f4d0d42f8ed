/*
 * Offers an extra lottery wheel draw in exchange for watching an ad. onCreate checks the host's ad
 * config, wires the buttons and registers on EventBus. Tapping the free area shows the ad, and
 * each AdEvent received while the dialog is open sends an "addouble" lotterycount request. On
 * success the dialog switches to a go-to-draw state; the next tap then opens
 * LuckyTurnTableActivity and closes the dialog. dismiss unregisters from the bus.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.commonutils.IntentUtils;
import com.common.commonutils.model.AdEvent;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.activity.AdActivity;
import com.sc.scpet.ui.activity.LuckyTurnTableActivity;
import com.sc.scpet.ui.model.ConfigRespBean;
import com.sc.scpet.ui.model.ParadiseReqBean;
import com.umeng.analytics.MobclickAgent;

import api.PayApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 转盘抽奖免费机会对话框
 */
public class ShowAdDialog extends Dialog {

    private Activity activity;
    private ImageView closeButton;
    private ImageView adImage;
    private LinearLayout freeLayout;
    private TextView freeText;
    private boolean hasDoubleAd;

    public ShowAdDialog(Activity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_ad);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
        EventBus.getDefault().register(this);
        // closeButton is this same view, so this listener replaces the one set in initViews; both
        // only dismiss.
        findViewById(R.id.iv_close).setOnClickListener(v -> onDismissClick(v));
    }

    /**
     * 请求双倍抽奖机会
     */
    private void requestDouble() {
        ParadiseReqBean req = new ParadiseReqBean("lotterycount", "addouble");
        HttpManager.subscribeWithProgress(activity, HttpManager.createService(PayApi.class).requestParadise(req), new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // On success the image, label, gravity, padding and icons all change; onFreeClick
                // later checks the label text to choose its branch.
                adImage.setImageResource(R.mipmap.ic_dialog_showad2_bg);
                freeText.setText("去抽奖");
                freeText.setGravity(Gravity.CENTER);
                freeText.setPadding(0, 0, 0, 0);
                freeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        });
    }

    /**
     * 初始化views *
     */
    private void initViews() {
        closeButton = findViewById(R.id.iv_close);
        adImage = findViewById(R.id.iv);
        freeLayout = findViewById(R.id.ll_free);
        freeText = findViewById(R.id.tv_free);
        freeLayout.setOnClickListener(v -> onFreeClick(v));
        closeButton.setOnClickListener(v -> onCloseClick(v));

        // If the host is not a PetBaseActivity, hasDoubleAd stays false and the views keep their
        // layout state.
        if (activity instanceof PetBaseActivity) {
            ConfigRespBean adSetting = ((PetBaseActivity) activity).adSetting;
            // Ads count as available only when the config exists and the lotteydouble canshow flag
            // is exactly 1; otherwise the video icon is hidden and the label is set.
            if (adSetting == null || adSetting.getData().getAdv().getLotteydouble().getCanshow() != 1) {
                hasDoubleAd = false;
                freeText.setText("次数翻倍");
                findViewById(R.id.iv_video).setVisibility(View.GONE);
                return;
            }
            hasDoubleAd = true;
        }
    }

    private void onFreeClick(View view) {
        // The branch depends on the visible label: once requestDouble has succeeded, a tap opens
        // the wheel instead of another ad.
        if (freeText.getText().toString().trim().equals("去抽奖")) {
            IntentUtils.startActivity(LuckyTurnTableActivity.class);
            dismiss();
            return;
        }
        MobclickAgent.onEvent(activity, "LUCKY_AD", "LUCKY_AD");
        // This only opens the ad; the draw count is requested when onAdEvent receives an AdEvent.
        AdActivity.showAd("945182817", hasDoubleAd);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onDismissClick(View view) {
        dismiss();
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent event) {
        // Each AdEvent posted while the dialog is registered sends one request, so two events send
        // two requests.
        requestDouble();
    }
}

/*
 * Shows the coins just earned by signing in and offers a video ad that doubles the reward. While
 * shown, the dialog is registered on EventBus, and any AdEvent it receives sends the doubling
 * request. A successful response updates the stored balance, broadcasts a CoinRefreshEvent, opens
 * SignDoublesSuccessDialog with the reward amount and closes this dialog. Registration happens in
 * onCreate and unregistration in dismiss, so events are handled only between the first show and
 * dismissal.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.commonutils.model.AdEvent;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.UserInfoManager;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.AdActivity;
import com.sc.scpet.ui.model.CoinRefreshEvent;
import com.sc.scpet.ui.model.PetReqBean;
import com.sc.scpet.ui.model.SignInfoRespBean;
import com.umeng.analytics.MobclickAgent;

import api.PayApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignSuccessDialog extends Dialog {

    private Activity activity;
    /**
     * Never changed here, so the ad is always requested with true.
     */
    private boolean useVideoAd = true;
    private int coinNum;

    private TextView tvNum;
    private LinearLayout videoLayout;
    private ImageView videoImage;
    private TextView videoText;
    private ImageView closeImage;

    public SignSuccessDialog(Activity activity, int coinNum) {
        super(activity, R.style.dialog);

        this.activity = activity;
        this.coinNum = coinNum;
    }

    private void requestDailyReward() {
        PetReqBean req = new PetReqBean("dailyreward");
        // The action field selects the doubling variant of the dailyreward request.
        req.action = "doubles";

        HttpManager.subscribeWithProgress(activity, HttpManager.createService(PayApi.class).sendPetRequest(req), new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                //领取双倍奖励成功
                SignInfoRespBean resp = new Gson().fromJson(s, SignInfoRespBean.class);
                // Replaces the stored balance with the server's total rather than adding
                // rewardcoin to it.
                UserInfoManager.setCoin2(resp.getData().getCoin());

                //刷新余额
                EventBus.getDefault().post(new CoinRefreshEvent());

                // The follow-up dialog is shown before dismiss, and dismissing also unregisters
                // this dialog, so a later AdEvent cannot request the reward again.
                SignDoublesSuccessDialog dialog = new SignDoublesSuccessDialog(activity, resp.getData().getRewardcoin());
                dialog.show();
                dismiss();
            }
        });
    }

    private void initViews() {
        tvNum = findViewById(R.id.tv_num);
        videoLayout = findViewById(R.id.ll_video);
        videoImage = findViewById(R.id.iv_video);
        videoText = findViewById(R.id.tv_video);
        closeImage = findViewById(R.id.iv_close);

        // The amount is shown as plain digits, for example coinNum 10 displays "10".
        tvNum.setText(String.valueOf(coinNum));
        closeImage.setOnClickListener(this::onCloseClick);
        videoLayout.setOnClickListener(this::onVideoClick);
    }


    private void onCloseClick(View view) {
        dismiss();
    }

    private void onVideoClick(View view) {
        MobclickAgent.onEvent(activity, "SIGN_AD", "SIGN_AD");
        // Only starts the ad; the reward request waits for an AdEvent delivered to onAdEvent.
        AdActivity.showAd("YOUR_SIGN_AD_SLOT_ID", useVideoAd);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismissal path, including close, back, outside taps and a successful
        // reward.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent event) {
        requestDailyReward();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_success);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        initViews();

        EventBus.getDefault().register(this);
    }
}

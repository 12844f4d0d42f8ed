/*
 * Offers a rewarded ad that grants one more lottery draw. Clicking the watch button logs an
 * analytics event and asks AdActivity to show an ad. The dialog listens on the EventBus from
 * onCreate until dismiss, and any AdEvent that arrives in that window triggers a server request
 * that adds a lottery count. The parsed reply goes to the host activity, which the constructor
 * requires to implement LotteryCountListener, and the dialog then closes. canWatchAd is computed
 * once from the host's ad settings and passed along with every ad request.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.common.commonutils.model.AdEvent;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.activity.AdActivity;
import com.sc.scpet.ui.model.AddLotteryCountRespBean;
import com.sc.scpet.ui.model.ConfigRespBean;
import com.sc.scpet.ui.model.ParadiseReqBean;
import com.umeng.analytics.MobclickAgent;

import api.PayApi;
import listener.LotteryCountListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDialog extends Dialog {
    private Button btWatch;
    private ImageView ivClose;
    private LotteryCountListener callback;
    private Activity activity;

    /**
     * True only when the host is a PetBaseActivity whose adSetting is non-null and whose
     * luckyagain canshow flag equals 1; it is set in updateWatchButton and read on each watch
     * click.
     */
    private boolean canWatchAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        initViews();

        // Registration has to happen before the ad can finish, since the AdEvent is what drives
        // the reward; dismiss undoes it.
        EventBus.getDefault().register(this);

        btWatch.setOnClickListener(v -> onWatchAdClick(v));
        ivClose.setOnClickListener(v -> onCloseClick(v));
    }

    private void initViews() {
        btWatch = findViewById(R.id.bt_watch);

        ivClose = findViewById(R.id.iv_close);

        updateWatchButton(btWatch, "领取");
    }

    private void onWatchAdClick(View v) {
        MobclickAgent.onEvent(activity, "LUCKY_AGAGIN_AD", "LUCKY_AGAGIN_AD");
        AdActivity.showAd("YOUR_LOTTERY_AGAIN_AD_CODE_ID", canWatchAd);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    public AdDialog(Activity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;
        // The cast happens here, so a host that does not implement LotteryCountListener fails at
        // construction rather than when the reward arrives.
        this.callback = (LotteryCountListener) activity;
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Pairs with the register call in onCreate so the dismissed dialog stops receiving ad
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent adEvent) {
        // Any AdEvent counts; its fields are not inspected.
        requestLotteryCount();
    }

    private void updateWatchButton(Button bt, String text) {
        if (activity instanceof PetBaseActivity) {
            ConfigRespBean config = ((PetBaseActivity) activity).adSetting;

            // Example: canshow 1 leaves the label as laid out and enables ads, while canshow 0 or
            // missing settings set the label to the passed text. A host that is not a
            // PetBaseActivity leaves both untouched, so canWatchAd keeps its default of false.
            if (config != null && config.getData().getAdv().getLuckyagain().getCanshow() == 1) {
                canWatchAd = true;
            } else {
                canWatchAd = false;
                bt.setText(text);
            }
        }
    }

    private void requestLotteryCount() {
        HttpManager.subscribeWithProgress(activity, HttpManager.createService(PayApi.class)
                        .paradise(new ParadiseReqBean("lotterycount", "add")),
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        AddLotteryCountRespBean addLotteryCountRespBean = new Gson().fromJson(s, AddLotteryCountRespBean.class);
                        callback.onLotteryCountChanged(addLotteryCountRespBean);
                        // The dialog closes only on a successful reply, which also unregisters it
                        // from the bus.
                        dismiss();
                    }
                });
    }
}

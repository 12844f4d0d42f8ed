/*
 * Shows progress toward unlocking the show stage; the user advances it by watching an ad, or opens
 * VIP, or opens the stage once progress is full. onCreate fills the views and uses the host's
 * adSetting to decide whether ads can be shown. It then starts a per-second countdown that keeps
 * the ad button disabled, and registers on EventBus. An AdEvent or the open button calls
 * requestUnlock, which sends an "advxiutai" add request and updates this dialog's and the caller's
 * progress. It then notifies the listener and dismisses. dismiss unregisters and stops the timer.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.commonutils.IntentUtils;
import com.common.commonutils.adapter.recyclerview.ViewHolder;
import com.common.commonutils.model.AdEvent;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.utils.AppExecutors;
import com.common.commonutils.utils.SpUtils;
import com.common.commonutils.utils.StringUtils;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.base.BaseActivity;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.activity.AdActivity;
import com.sc.scpet.ui.activity.VipActivity;
import com.sc.scpet.ui.model.ConfigRespBean;
import com.sc.scpet.ui.model.PetReqBean;
import com.sc.scpet.ui.model.ShowInfoRespBean;
import com.umeng.analytics.MobclickAgent;

import app.listener.ItemClickListener;
import api.PayApi;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开启秀台对话框
 */
public class OpenShowDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private ImageView closeButton;
    private ImageView imageView;
    private ProgressBar progressBar;
    private TextView progressText;
    private Button seeAdButton;
    private Button openVipButton;
    private Button openButton;
    private ProgressBar showProgressBar;
    private int progress;
    private TextView progressLabel;
    ViewHolder viewHolder;
    private ItemClickListener listener;
    /**
     * 定时器 * 
     */
    private Timer timer = new Timer();
    /**
     * 定时器任务 *
     */
    private TimerTask task;
    /**
     * 剩余的倒计时秒数 *
     */
    private long seconds;

    /**
     * 是否能显示广告
     */
    private boolean canShowAd;

    /**
     * The caller's progress bar, label, view holder and listener are kept so that requestUnlock
     * can update the caller's row after a successful unlock; stageSeconds is the wait left before
     * the ad button is enabled.
     */
    public OpenShowDialog(@NonNull Activity activity,
                          ProgressBar showProgressBar,
                          TextView progressLabel,
                          int progress,
                          long stageSeconds,
                          ViewHolder viewHolder,
                          ItemClickListener listener) {

        super(activity, R.style.dialog);
        this.activity = activity;
        this.showProgressBar = showProgressBar;
        this.progress = progress;
        this.seconds = stageSeconds;
        this.progressLabel = progressLabel;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_show);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
        // Must follow initViews, because setupAdButton sets canShowAd, which picks the button
        // label when the countdown is zero or ends.
        startCountdown();
        // While registered, onAdEvent receives AdEvent posts; dismiss undoes this.
        EventBus.getDefault().register(this);
    }

    @Override
    public void dismiss() {
        // Cancel also ends here, so stopping the timers releases the wake lock and saves the
        // countdown end time for close, back, an outside touch or an unlock alike.
        super.dismiss();
        EventBus.getDefault().unregister(this);
        stopTimers();
    }

    /**
     * 初始化views *
     */
    private void initViews() {
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        imageView = findViewById(R.id.iv);
        progressBar = findViewById(R.id.pb);
        progressText = findViewById(R.id.tv_progress);
        seeAdButton = findViewById(R.id.bt_see_ad);
        seeAdButton.setOnClickListener(this);
        openVipButton = findViewById(R.id.bt_open_vip);
        openVipButton.setOnClickListener(this);
        openButton = findViewById(R.id.bt_open);
        openButton.setOnClickListener(this);
        progressBar.setProgress(progress);
        // Progress reads as current over max, e.g. 3 with a max of 5 gives "3/5".
        progressText.setText(StringUtils.format("%d/%d", progress, progressBar.getMax()));
        // At full progress only the open button is visible; clicking it shows
        // OpenShowSuccessDialog without any request.
        if (progress == progressBar.getMax()) {
            seeAdButton.setVisibility(View.GONE);
            openVipButton.setVisibility(View.GONE);
            openButton.setVisibility(View.VISIBLE);
        }
        setupAdButton(seeAdButton, "开启");
    }


    /**
     * 处理广告开关
     *
     * @param button           处理这个button的文案
     * @param noAdButtonString 没有广告时候的button文案
     */
    private void setupAdButton(Button button, String noAdButtonString) {
        // If the host is not a PetBaseActivity, canShowAd keeps its default false and the image
        // and button are left unchanged.
        if (activity instanceof PetBaseActivity) {
            ConfigRespBean adSetting = ((PetBaseActivity) activity).adSetting;
            // Ads count as available only when the config exists and the showplat canshow flag is
            // exactly 1.
            if (adSetting == null || adSetting.getData().getAdv().getShowplat().getCanshow() != 1) {
                imageView.setImageResource(R.mipmap.ic_open_show_noad_bg);
                canShowAd = false;
                button.setText(noAdButtonString);
                return;
            }
            canShowAd = true;
        }
    }

    /**
     * 开始倒计时 *
     */
    private void startCountdown() {
        // With no wait left, the button is labelled at once, it is not disabled, and neither a
        // timer nor a wake lock is started.
        if (seconds <= 0) {
            if (canShowAd) {
                seeAdButton.setText("观看视频");
            } else {
                seeAdButton.setText("开启");
            }
            return;
        }
        // The wake lock is taken only when a countdown actually runs; stopTimers releases it.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).acquireWakeLock();
        }
        seeAdButton.setText(seconds + "秒");
        seeAdButton.setEnabled(false);
        task = new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run on a background thread, so each tick is posted to the main
                // thread before it changes seconds or the button.
                AppExecutors.getInstance().postToMain(() -> {
                    seconds--;
                    // seconds is decremented before the check, so a 3-second wait shows 2, 1 and
                    // 0, then on the fourth tick clamps to 0 and enables the button.
                    if (seconds < 0) {
                        seconds = 0;
                        if (canShowAd) {
                            seeAdButton.setText("观看视频");
                        } else {
                            seeAdButton.setText("开启");
                        }
                        seeAdButton.setEnabled(true);
                        stopTimers();
                    } else {
                        // 更新剩余秒数
                        seeAdButton.setText(seconds + "秒");
                    }
                });
            }
        };
        if (timer == null) {
            timer = new Timer();
        }
        // The first tick comes after one second, then one every second.
        timer.schedule(task, 1000, 1000);

    }

    private void requestUnlock() {
        if (progress == progressBar.getMax()) {
            new OpenShowSuccessDialog(activity).show();
            return;
        }
        // The response's getAdvshowtai is used as the new stage for every view below.
        PetReqBean req = new PetReqBean("advxiutai");
        req.action = "add";
        HttpManager.subscribeWithProgress(activity, HttpManager.createService(PayApi.class).requestPet(req), new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ShowInfoRespBean showInfoRespBean = new Gson().fromJson(s, ShowInfoRespBean.class);
                // The config string is split on '&', and the index equals the new stage. For
                // example, "0&30&60&90&120" at stage 2 gives 60. Stages other than 1 to 4, or no
                // ad setting yet, leave seconds unchanged.
                if (((PetBaseActivity) activity).adSetting != null) {
                    String[] split = ((PetBaseActivity) activity).adSetting.getData().getShowtaiintervaltime().split("&");

                    if (showInfoRespBean.getData().getAdvshowtai() == 1) {
                        seconds = Long.valueOf(split[1]);
                    } else if (showInfoRespBean.getData().getAdvshowtai() == 2) {
                        seconds = Long.valueOf(split[2]);
                    } else if (showInfoRespBean.getData().getAdvshowtai() == 3) {
                        seconds = Long.valueOf(split[3]);
                    } else if (showInfoRespBean.getData().getAdvshowtai() == 4) {
                        seconds = Long.valueOf(split[4]);
                    }
                }

                // The caller's bar and label get the same stage value, with the label written as
                // out of 5.
                showProgressBar.setProgress(showInfoRespBean.getData().getAdvshowtai());
                progressLabel.setText("开启进度:" + showInfoRespBean.getData().getAdvshowtai() + "/" + 5);
                progressBar.setProgress(showInfoRespBean.getData().getAdvshowtai());
                progressText.setText(StringUtils.format("%d/%d", progressBar.getProgress(), progressBar.getMax()));
                listener.onItemClick(seconds, showInfoRespBean.getData().getAdvshowtai(), viewHolder);
                // Shows success once the caller's bar reaches its max, e.g. stage 5 on a bar whose
                // max is 5.
                if (showProgressBar.getProgress() == showProgressBar.getMax()) {
                    new OpenShowSuccessDialog(activity).show();
                }
                // Dismissing last runs stopTimers, so the saved end time uses the seconds just
                // chosen for the next stage.
                OpenShowDialog.this.dismiss();
            }
        });
    }

    private void stopTimers() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).releaseWakeLock();
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Saves the epoch second when the countdown ends, i.e. now plus seconds left: at time 1000
        // with 30 left it saves 1030, and with 0 left it saves the current time.
        SpUtils.put("stage_last_second", System.currentTimeMillis() / 1000 + seconds);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.bt_see_ad:
                MobclickAgent.onEvent(activity, "SHOWPOS_AD", "SHOWPOS_AD");
                // This only opens the ad; progress advances only when onAdEvent receives an
                // AdEvent.
                AdActivity.showAd("945182821", canShowAd);
                break;
            case R.id.bt_open_vip:
                //跳转开通VIP
                MobclickAgent.onEvent(activity, "SHOWPOS_JOIN_VIP", "SHOWPOS_JOIN_VIP");
                // Opening VIP closes this dialog without changing progress.
                IntentUtils.startActivity(VipActivity.class);
                dismiss();
                break;
            case R.id.bt_open:
                requestUnlock();
                break;
        }
    }

    /**
     * Runs on the main thread, and every AdEvent posted while the dialog is registered sends one
     * unlock request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent event) {
        requestUnlock();
    }
}

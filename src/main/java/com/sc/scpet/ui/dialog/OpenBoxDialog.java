/*
 * A dialog for collecting keys toward a box and opening it. The caller passes the shared box data,
 * the selected box, which may be null, and a box image whose progress follows the key count.
 * Before all keys are held, the button shows an ad; an AdEvent then requests one key, and the
 * reply sets the key count and may start a cooldown taken from the ad config. With all keys held,
 * the same button asks to adopt the selected box, shows the resulting pet dialog and calls the
 * callback. The cooldown end time is kept in preferences, so it carries over when the dialog is
 * closed and opened again.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.commonutils.model.AdEvent;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.utils.AppExecutors;
import com.common.commonutils.utils.SpUtils;
import com.common.commonutils.utils.StringUtils;
import com.common.commonutils.utils.ToastUtils;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.activity.AdActivity;
import com.sc.scpet.ui.model.ConfigRespBean;
import com.sc.scpet.ui.model.MagicBoxAddKeyRespBean;
import com.sc.scpet.ui.model.MagicBoxAdoptRespBean;
import com.sc.scpet.ui.model.MagicBoxListRespBean;
import com.sc.scpet.ui.model.MagicBoxReqBean;
import com.sc.scpet.ui.view.ImageViewProgress;
import com.umeng.analytics.MobclickAgent;

import api.PayApi;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.OnAdoptListener;

public class OpenBoxDialog extends Dialog {
    private TimerTask countdownTask;
    /**
     * stopTimer nulls this, and startCountdown creates a new one when needed, since a cancelled
     * Timer cannot schedule again.
     */
    private Timer timer = new Timer();
    private Activity activity;
    private ProgressBar progressBar;
    private TextView progressText;
    private LinearLayout getKeyLayout;
    private TextView getKeyText;
    private ImageViewProgress boxImage;
    /**
     * Box data shared with the caller; addkey replies overwrite keynum, and keymax is both the
     * progress bar maximum and the point at which the box can be opened.
     */
    MagicBoxListRespBean.DataBean data;
    /**
     * The box chosen for adoption; a null value sends the full-keys branch of requestAddKey to
     * close the dialog and prompt for a choice.
     */
    private MagicBoxListRespBean.DataBean.BoxarrBean box;
    /**
     * Cooldown seconds before another key can be requested; onCreate restores it from the stored
     * end time and stopTimer saves it back.
     */
    private long remainingSeconds;
    /**
     * Stops startCountdown from scheduling a second task while one is running.
     */
    private boolean timerRunning;
    private OnAdoptListener callback;
    private boolean videoAvailable;
    private LinearLayout llProgress;

    public OpenBoxDialog(Activity activity, ImageViewProgress boxImage, MagicBoxListRespBean.DataBean data, MagicBoxListRespBean.DataBean.BoxarrBean box, OnAdoptListener callback) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.boxImage = boxImage;
        this.data = data;
        this.box = box;
        this.callback = callback;
    }

    // 请求钥匙
    private void requestAddKey() {
        HttpManager.subscribeWithProgress(activity, HttpManager.createService(PayApi.class)
                        .requestMagicBox(new MagicBoxReqBean("addkey")),
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String responseStr) {
                        MagicBoxAddKeyRespBean response = new Gson().fromJson(responseStr, MagicBoxAddKeyRespBean.class);
                        // The server's key count replaces the local one before any branch below
                        // reads it.
                        data.setKeynum(response.getData().getKeynum());
                        // 更新UI状态
                        if (data.getKeynum() == 1) {
                            // 启动倒计时
                            if (((PetBaseActivity) activity).adSetting != null) {
                                // After the first key the cooldown is the second "&" field of
                                // magicboxintervaltime, and after the second key it is the third;
                                // for example "0&30&60" gives 30 and then 60 seconds.
                                String[] split = ((PetBaseActivity) activity).adSetting.getData().getMagicboxintervaltime().split("&");
                                remainingSeconds = Long.valueOf(split[1]);
                                startCountdown();
                            }
                        } else if (data.getKeynum() == 2) {
                            // 启动倒计时
                            if (((PetBaseActivity) activity).adSetting != null) {
                                String[] split = ((PetBaseActivity) activity).adSetting.getData().getMagicboxintervaltime().split("&");
                                remainingSeconds = Long.valueOf(split[2]);
                                startCountdown();
                            }
                        } else if (data.getKeynum() == data.getKeymax() && box == null) {
                            // 更新进度条显示
                            boxImage.setProgress(data.getKeynum());
                            // Reached only when keys are full and no box was passed in: the bars
                            // are filled, the user is told to pick a box, and the dialog closes
                            // without calling refreshProgress.
                            progressBar.setProgress(data.getKeynum());
                            progressText.setText(StringUtils.format("%d/%d", data.getKeynum(), data.getKeymax()));
                            ToastUtils.show("请选择一个魔盒打开");
                            dismiss();
                            return;
                        }
                        // Every other outcome, including full keys with a box set, goes through
                        // refreshProgress, which switches the button to its open text when the
                        // keys are full.
                        refreshProgress();
                    }
                });
    }

    private void requestAdopt() {
        // Sends the id of the box passed to the constructor.
        HttpManager.subscribeWithProgress(activity, HttpManager.createService(PayApi.class)
                        .requestMagicBox(new MagicBoxReqBean("adopt", box.getBoxid())),
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String responseStr) {
                        MagicBoxAdoptRespBean response = new Gson().fromJson(responseStr, MagicBoxAdoptRespBean.class);
                        // An isrepeat of 1 opens GetPetAlreadyHasDialog with the pet's id, small
                        // picture and sell coin; any other value opens MagicBoxAdoptDialog with
                        // the pet.
                        if (response.getData().getIsrepeat() == 1) {
                            GetPetAlreadyHasDialog dialog = new GetPetAlreadyHasDialog(activity, response.getData().getPet().getPetid(), response.getData().getPet().getSmallpicurl(), response.getData().getPet().getSellcoin());
                            dialog.show();
                        } else {
                            MagicBoxAdoptDialog dialog = new MagicBoxAdoptDialog(activity, response.getData().getPet());
                            dialog.show();
                        }
                        // Resets only the bar and its text to 0 of keymax; data.keynum is left as
                        // it was.
                        progressBar.setProgress(0);
                        progressText.setText(StringUtils.format("%d/%d", 0, data.getKeymax()));

                        // The callback runs before the dialog is dismissed.
                        callback.onAdopt();
                        dismiss();
                    }
                });
    }

    private void stopTimer() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Cleared so a later startCountdown can run again.
        timerRunning = false;
        // 计算实际结束时间戳
        long newEndTime = System.currentTimeMillis() / 1000 + remainingSeconds;
        // Stores the end time as now plus the remaining seconds, in epoch seconds. After a
        // finished countdown that is simply now; because dismiss also calls this, closing
        // mid-cooldown keeps the seconds that were left.
        SpUtils.put("magic_box_open_last_time", newEndTime);
    }

    private void updateVideoState() {
        if (activity instanceof PetBaseActivity) {
            ConfigRespBean adSetting = ((PetBaseActivity) activity).adSetting;
            // Only a magickey canshow value of exactly 1 enables the ad; otherwise the video icon
            // is hidden. A host that is not a PetBaseActivity changes neither.
            if (adSetting != null && adSetting.getData().getAdv().getMagickey().getCanshow() == 1) {
                videoAvailable = true;
            } else {
                videoAvailable = false;
                // 隐藏视频领取按钮
                findViewById(R.id.iv_video).setVisibility(View.GONE);
            }
        }
    }

    // 统一进度刷新方法
    private void refreshProgress() {
        // 更新进度条显示
        progressBar.setProgress(data.getKeynum());
        // The box image passed in follows the key count as well.
        boxImage.setProgress(data.getKeynum());
        progressText.setText(StringUtils.format("%d/%d", data.getKeynum(), data.getKeymax()));
        // Full keys hide the progress row and turn the button into the open action; onGetKeyClick
        // checks the same condition.
        if (data.getKeynum() == data.getKeymax()) {
            llProgress.setVisibility(View.INVISIBLE);
            getKeyText.setText("开启魔盒");
        } else {
            llProgress.setVisibility(View.VISIBLE);
            getKeyText.setText("获取钥匙");
        }
    }

    private void startCountdown() {
        // 防止重复启动定时器
        if (timerRunning || remainingSeconds <= 0 || data.getKeynum() == 0) return;

        // The check above returns early when a timer is already running, the cooldown is over, or
        // no key is held yet.
        timerRunning = true;
        getKeyText.setText(remainingSeconds + "秒");
        // The button stays disabled until the final tick enables it again.
        getKeyLayout.setEnabled(false);

        countdownTask = new TimerTask() {
            @Override
            public void run() {
                AppExecutors.getInstance().postToMain(this::tick);
            }

            private void tick() {
                remainingSeconds--;

                // The label shows 0秒 for one tick: from 2 it reads 1秒, then 0秒, and the next tick
                // goes to -1, resets to 0 and enables the button.
                if (remainingSeconds < 0) {
                    getKeyLayout.setEnabled(true);
                    remainingSeconds = 0;
                    // 更新UI状态
                    getKeyText.setText("获取钥匙");
                    // With remainingSeconds at 0, this saves the current time as the end time, so
                    // a reopen finds no cooldown.
                    stopTimer();
                    return;
                }

                getKeyText.setText(remainingSeconds + "秒");
            }
        };

        if (timer == null) {
            timer = new Timer();
        }
        // The first tick fires one second after scheduling, then one follows every second.
        timer.schedule(countdownTask, 1000, 1000);
    }


    private void onGetKeyClick(View v) {
        // Full keys lead to adoption unless isadopt is 1; fewer keys lead to an ad for another
        // key.
        if (data.getKeynum() == data.getKeymax()) {   // 开启魔盒
            if (data.getIsadopt() == 1) {
                ToastUtils.show("今日已领养,明日再来");
            } else {
                requestAdopt();
            }
        } else {
            MobclickAgent.onEvent(activity, "MAGICBOX_AD", "MAGICBOX_AD");
            // The key is requested later from onAdEvent; this call only shows the ad.
            AdActivity.showAd("YOUR_MAGICBOX_AD_CODE_ID", videoAvailable); // 开始广告
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
        // Runs on every dismiss, saving whatever cooldown is left.
        stopTimer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_box);
        setCanceledOnTouchOutside(true);
        setCancelable(true);


        progressBar = findViewById(R.id.pb);
        progressText = findViewById(R.id.tv_progress);
        getKeyLayout = findViewById(R.id.ll_getkey);
        getKeyText = findViewById(R.id.tv_getkey);
        llProgress = findViewById(R.id.ll_progress);

        // The maximum is set before the progress so the bar scales to keymax.
        progressBar.setMax(data.getKeymax());
        progressBar.setProgress(data.getKeynum());
        progressText.setText(StringUtils.format("%d/%d", data.getKeynum(), data.getKeymax()));

        // The stored value is the cooldown end in epoch seconds, and the default of now yields 0
        // when nothing was stored. Subtracting now gives the seconds left; an end time already
        // past gives a negative value, which startCountdown ignores.
        remainingSeconds = SpUtils.get("magic_box_open_last_time", System.currentTimeMillis() / 1000);
        remainingSeconds = remainingSeconds - System.currentTimeMillis() / 1000;

        getKeyLayout.setOnClickListener(v -> onGetKeyClick(v));
        findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(v));
        // From here until dismiss, each AdEvent triggers requestAddKey.
        EventBus.getDefault().register(this);

        // Video state and progress come first; startCountdown then replaces the button text with
        // seconds when a cooldown is still active.
        updateVideoState();
        refreshProgress();
        startCountdown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent adEvent) {
        // Each AdEvent asks the server for one key.
        requestAddKey();
    }
}

/*
 * A dialog for a timed coin reward with eight daily slots. On create it reads whether today's
 * claims are used up from preferences, binds the views, starts a one-second countdown that locks
 * the claim button, asks the server for slot amounts and counts, and registers on EventBus.
 * Clicking the unlocked button shows an ad unless today's claims are used up; an AdEvent then
 * sends the claim request. The claim reply updates the coin balance, the slots and the remaining
 * count, shows a success dialog, tells the host about the box state, and dismisses. Dismissing
 * stops the timer and unregisters from EventBus.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.commonutils.config.NetConfig;
import com.common.commonutils.model.AdEvent;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.utils.AppExecutors;
import com.common.commonutils.utils.DateUtils;
import com.common.commonutils.utils.LogUtils;
import com.common.commonutils.utils.SpUtils;
import com.common.commonutils.utils.ToastUtils;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.activity.AdActivity;
import com.sc.scpet.ui.activity.MainActivity;
import com.sc.scpet.ui.model.CoinInfoRespBean;
import com.sc.scpet.ui.model.CoinRefreshEvent;
import com.sc.scpet.ui.model.ConfigRespBean;
import com.sc.scpet.ui.model.PetReqBean;
import com.sc.scpet.ui.model.RefreshTimeBoxEvent;
import com.umeng.analytics.MobclickAgent;

import api.PayApi;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GetCoinDialog extends Dialog {
    private TextView timesText;
    private ImageView day1Icon; // 图标
    private TextView day1Label; // 文字
    private ImageView day2Icon; // 图标
    private TextView day2Label; // 文字
    private ImageView day3Icon; // 图标
    private TextView day3Label; // 文字
    private ImageView day4Icon; // 图标
    private TextView day4Label; // 文字
    private ImageView day5Icon; // 图标
    private TextView day5Label; // 文字
    private ImageView day6Icon; // 图标
    private TextView day6Label; // 文字
    private ImageView day7Icon; // 图标
    private TextView day7Label; // 文字
    private ImageView day8Icon; // 图标
    private TextView day8Label; // 文字
    private TextView day1Count;
    private TextView day2Count;
    private TextView day3Count;
    private TextView day4Count;
    private TextView day5Count;
    private TextView day6Count;
    private TextView day7Count;
    private TextView day8Count;
    private ImageView videoIcon;
    private TextView videoText;
    private LinearLayout videoLayout;

    /**
     * Seconds left before the claim button unlocks. The caller sets it, it drops by one each
     * second on the main thread, and it is left at 0 when the countdown ends.
     */
    private long countdownSeconds;
    private TimerTask countdownTask;
    /**
     * Created up front, but stopCountdown cancels and nulls it and startCountdown makes a new one
     * when it is null, since a cancelled Timer cannot schedule again.
     */
    private Timer timer = new Timer();
    private Activity activity;
    private LinearLayout timesLayout;
    /**
     * True when the host's ad config allows the timebox ad; it decides whether the video icon
     * shows and is passed to AdActivity.showAd.
     */
    private boolean videoAvailable;
    /**
     * True once today's claims are used up, set from the stored finish date at create, then from
     * the info reply or a claim reply with no count left; it blocks the ad and suppresses the
     * today highlight.
     */
    private boolean claimedToday;

    public GetCoinDialog(Activity activity, long countdownSeconds) {
        super(activity, R.style.dialog);
        this.activity=activity;
        this.countdownSeconds = countdownSeconds;
    }

    // 倒计时逻辑
    private void startCountdown() {
        // A zero or negative start leaves the button as bindViews set it, with no timer scheduled.
        if (countdownSeconds <= 0) return;
        // Locks the button and hides the icon so only the remaining seconds show while waiting.
        videoText.setEnabled(false);
        videoLayout.setEnabled(false);
        videoIcon.setVisibility(View.GONE);
        videoText.setText(countdownSeconds + "秒");
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer runs on its own thread, so each tick is posted to the main thread
                // before it touches the counter or the views.
                AppExecutors.getInstance().postToMain(this::tick);
            }

            private void tick() {
                // Example: starting at 3, the label reads 3秒, then 2秒 and 1秒 on the next two
                // ticks, and the third tick reaches 0 and unlocks the button.
                countdownSeconds--;
                if (countdownSeconds <= 0) {
                    // 倒计时结束
                    countdownSeconds = 0;
                    // Cancels the task and the timer so no further ticks are posted after the
                    // unlock.
                    stopCountdown();
                    videoText.setEnabled(true);
                    videoLayout.setEnabled(true);
                    // Both branches set the same text; only the icon depends on whether the ad may
                    // be shown.
                    if (videoAvailable) {
                        videoIcon.setVisibility(View.VISIBLE);
                        videoText.setText("领取");
                    } else {
                        videoIcon.setVisibility(View.GONE);
                        videoText.setText("领取");
                    }
                    return;
                }
                LogUtils.logError("mCurrentProgress=" + countdownSeconds);
                videoText.setText(countdownSeconds + "秒");
            }
        };

        if (timer == null) {
            timer = new Timer();
        }
        // The first tick fires one second after scheduling, then one follows every second.
        timer.schedule(countdownTask, 1000, 1000);
    }

    private void bindViews() {
        // 初始化接收图标
        day1Icon = findViewById(R.id.iv_day1);
        day1Label = findViewById(R.id.tv_day1);
        day1Count = findViewById(R.id.tv_day1_num);

        day2Icon = findViewById(R.id.iv_day2);
        day2Label = findViewById(R.id.tv_day2);
        day2Count = findViewById(R.id.tv_day2_num);

        day3Icon = findViewById(R.id.iv_day3);
        day3Label = findViewById(R.id.tv_day3);
        day3Count = findViewById(R.id.tv_day3_num);

        day4Icon = findViewById(R.id.iv_day4);
        day4Label = findViewById(R.id.tv_day4);
        day4Count = findViewById(R.id.tv_day4_num);

        day5Icon = findViewById(R.id.iv_day5);
        day5Label = findViewById(R.id.tv_day5);
        day5Count = findViewById(R.id.tv_day5_num);

        day6Icon = findViewById(R.id.iv_day6);
        day6Label = findViewById(R.id.tv_day6);
        day6Count = findViewById(R.id.tv_day6_num);

        day7Icon = findViewById(R.id.iv_day7);
        day7Label = findViewById(R.id.tv_day7);
        day7Count = findViewById(R.id.tv_day7_num);

        day8Icon = findViewById(R.id.iv_day8);
        day8Label = findViewById(R.id.tv_day8);
        day8Count = findViewById(R.id.tv_day8_num);

        timesLayout = findViewById(R.id.ll_times);
        timesText = findViewById(R.id.tv_times);
        videoLayout = findViewById(R.id.ll_video);
        videoIcon = findViewById(R.id.iv_video);
        videoText = findViewById(R.id.tv_video);

        videoLayout.setOnClickListener(v -> onVideoClick(v));
        findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(v));
        // Runs after the views are bound because it writes videoIcon, and before startCountdown so
        // videoAvailable is already set when the unlock step reads it.
        setVideoButtonState(videoText, "领取");
    }

    private void onVideoClick(View v) {
        // Only the local flag is checked here; the server is not asked again.
        if (claimedToday) {
            ToastUtils.show("今日已领完了哦");
        } else {
            MobclickAgent.onEvent(activity, "TIMEBOX_AD", "TIMEBOX_AD");
            // This call only shows the ad; the claim itself is sent later from onAdEvent.
            AdActivity.showAd("YOUR_TIMEBOX_AD_CODE_ID", videoAvailable); // 开始广告
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void claimReward() {
        // Same "timedcoin" request type as loadCoinInfo, with action "receive" instead of "info".
        PetReqBean req = new PetReqBean("timedcoin");
        req.action = "receive";
        HttpManager.subscribeWithProgress(activity, HttpManager.createService(PayApi.class)
                        .requestPet(req),
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String responseStr) {
                        CoinInfoRespBean response = new Gson().fromJson(responseStr, CoinInfoRespBean.class);
                        // Stores the new coin total from the reply as a string.
                        UserInfoManager.setCoin2(String.valueOf(response.getData().getCoin()));
                        updateTimesLeft(response.getData().getLastcount());
                        // Claimed slots are maxcount minus lastcount; for example maxcount 8 and
                        // lastcount 3 give 5, so days 1 to 5 are dimmed and day 6 is highlighted
                        // unless claimedToday is already true.
                        updateDayStates(response.getData().getMaxcount() - response.getData().getLastcount());

                        GetCoinSuccessDialog dialog = new GetCoinSuccessDialog(activity, response.getData().getRewardcoin());
                        dialog.show();
                        // With no claims left, today's date is saved in the same yyyy-MM-dd form
                        // that isDateToday compares, so a reopen later the same day starts with
                        // claimedToday true.
                        if (response.getData().getLastcount() == 0) {
                            // 记录今日领完的日期
                            SpUtils.put(NetConfig.TIMED_COIN_FINISH_DATE, DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd"));
                            claimedToday = true;
                        }
                        // A MainActivity host is updated directly; any other host is told through
                        // a RefreshTimeBoxEvent carrying the same flag and claimed count.
                        if (activity instanceof MainActivity) {
                            ((MainActivity) activity).applyBoxTime(claimedToday, response.getData().getMaxcount() - response.getData().getLastcount());
                        } else {
                            EventBus.getDefault().post(new RefreshTimeBoxEvent(claimedToday, response.getData().getMaxcount() - response.getData().getLastcount()));
                        }
                        // A CoinRefreshEvent is posted after every successful claim, whichever
                        // host is used.
                        EventBus.getDefault().post(new CoinRefreshEvent());
                        // Dismissing also stops the countdown and unregisters from EventBus, so
                        // later AdEvents do not reach this instance.
                        dismiss();
                    }
                });

    }

    private void highlightToday(ImageView icon, TextView label) {
        // Once today's claims are used up, the next slot keeps its default look.
        if (!claimedToday) {
            icon.setImageResource(R.mipmap.ic_dialog_sign_today_bg);
            label.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }

    }

    /**
     * Dims slots 1 through claimedDays and highlights the slot after them; any value outside 0 to
     * 8 changes nothing.
     */
    private void updateDayStates(int claimedDays) {
        if (claimedDays == 0) {
            highlightToday(day1Icon, day1Label);
        } else if (claimedDays == 1) {
            markDayClaimed(day1Icon, day1Label,day1Count);
            highlightToday(day2Icon, day2Label);

        } else if (claimedDays == 2) {
            markDayClaimed(day1Icon, day1Label,day1Count);
            markDayClaimed(day2Icon, day2Label,day2Count);
            highlightToday(day3Icon, day3Label);

        } else if (claimedDays == 3) {
            markDayClaimed(day1Icon, day1Label,day1Count);
            markDayClaimed(day2Icon, day2Label,day2Count);
            markDayClaimed(day3Icon, day3Label,day3Count);
            highlightToday(day4Icon, day4Label);

        } else if (claimedDays == 4) {
            markDayClaimed(day1Icon, day1Label,day1Count);
            markDayClaimed(day2Icon, day2Label,day2Count);
            markDayClaimed(day3Icon, day3Label,day3Count);
            markDayClaimed(day4Icon, day4Label,day4Count);
            highlightToday(day5Icon, day5Label);

        } else if (claimedDays == 5) {
            markDayClaimed(day1Icon, day1Label,day1Count);
            markDayClaimed(day2Icon, day2Label,day2Count);
            markDayClaimed(day3Icon, day3Label,day3Count);
            markDayClaimed(day4Icon, day4Label,day4Count);
            markDayClaimed(day5Icon, day5Label,day5Count);
            highlightToday(day6Icon, day6Label);

        } else if (claimedDays == 6) {
            markDayClaimed(day1Icon, day1Label,day1Count);
            markDayClaimed(day2Icon, day2Label,day2Count);
            markDayClaimed(day3Icon, day3Label,day3Count);
            markDayClaimed(day4Icon, day4Label,day4Count);
            markDayClaimed(day5Icon, day5Label,day5Count);
            markDayClaimed(day6Icon, day6Label,day6Count);
            highlightToday(day7Icon, day7Label);

        } else if (claimedDays == 7) {
            markDayClaimed(day1Icon, day1Label,day1Count);
            markDayClaimed(day2Icon, day2Label,day2Count);
            markDayClaimed(day3Icon, day3Label,day3Count);
            markDayClaimed(day4Icon, day4Label,day4Count);
            markDayClaimed(day5Icon, day5Label,day5Count);
            markDayClaimed(day6Icon, day6Label,day6Count);
            markDayClaimed(day7Icon, day7Label,day7Count);
            highlightToday(day8Icon, day8Label);

        } else if (claimedDays == 8) {
            markDayClaimed(day1Icon, day1Label,day1Count);
            markDayClaimed(day2Icon, day2Label,day2Count);
            markDayClaimed(day3Icon, day3Label,day3Count);
            markDayClaimed(day4Icon, day4Label,day4Count);
            markDayClaimed(day5Icon, day5Label,day5Count);
            markDayClaimed(day6Icon, day6Label,day6Count);
            markDayClaimed(day7Icon, day7Label,day7Count);
            markDayClaimed(day8Icon, day8Label,day8Count);
        }
    }

    private void updateTimesLeft(int timesLeft) {
        // Zero hides the whole counter instead of showing "0".
        if (timesLeft == 0) {
            timesLayout.setVisibility(View.GONE);

        } else {
            timesLayout.setVisibility(View.VISIBLE);
            timesText.setText(String.valueOf(timesLeft));
        }
    }

    private void stopCountdown() {
        // Each step checks for null, so a second call, such as the one dismiss makes after a
        // finished countdown, does nothing more.
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Dims the icon, label and amount of a slot to mark it as already claimed.
     */
    private void markDayClaimed(ImageView icon, TextView label, TextView count) {
        icon.setImageResource(R.mipmap.ic_dialog_receive_already_bg);
        label.setTextColor(ContextCompat.getColor(getContext(), R.color.white50));
        count.setTextColor(Color.parseColor("#7fff4a1b"));

    }

    private void loadCoinInfo() {
        PetReqBean req = new PetReqBean("timedcoin");
        req.action = "info";
        HttpManager.subscribeWithProgress(activity, HttpManager.createService(PayApi.class)
                        .requestPet(req),
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String responseStr) {
                        CoinInfoRespBean response = new Gson().fromJson(responseStr, CoinInfoRespBean.class);
                        try {
                            // The reply's cfg holds the eight slot amounts joined by "&"; for
                            // example a value beginning "10&20&" shows ×10 on day 1 and ×20 on day
                            // 2.
                            String[] cfg = response.getData().getCfg().split("&");
                            day1Count.setText(String.format("×%s", cfg[0]));
                            day2Count.setText(String.format("×%s", cfg[1]));
                            day3Count.setText(String.format("×%s", cfg[2]));
                            day4Count.setText(String.format("×%s", cfg[3]));
                            day5Count.setText(String.format("×%s", cfg[4]));
                            day6Count.setText(String.format("×%s", cfg[5]));
                            day7Count.setText(String.format("×%s", cfg[6]));
                            day8Count.setText(String.format("×%s", cfg[7]));
                            // The server's count replaces the flag that onCreate read from
                            // preferences.
                            if (response.getData().getLastcount() == 0) {
                                claimedToday = true;
                            } else {
                                claimedToday = false;
                            }
                            updateTimesLeft(response.getData().getLastcount());
                            updateDayStates(response.getData().getMaxcount() - response.getData().getLastcount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    private void setVideoButtonState(TextView videoTab, String text) {
        // A host that is not a PetBaseActivity leaves videoAvailable false and the icon unchanged.
        if (activity instanceof PetBaseActivity) {
            ConfigRespBean adSetting = ((PetBaseActivity) activity).adSetting;
            // Only a canshow value of exactly 1 enables the ad; a null config counts as not
            // allowed.
            if (adSetting != null && adSetting.getData().getAdv().getTimebox().getCanshow() == 1) {
                videoAvailable = true;
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoAvailable = false;
                videoIcon.setVisibility(View.GONE);
                // Text is set only in this branch; when the ad is allowed the button keeps its
                // layout text.
                videoTab.setText(text);
            }
        }
    }

    /**
     * Every AdEvent delivered while registered sends a claim request; registration lasts from
     * onCreate until dismiss.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent adEvent) {
        claimReward();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the timer so no tick posts view updates after the dialog is gone.
        stopCountdown();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_getcoin);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Seeds the flag from the stored finish date so a click before the info reply arrives
        // already respects today's state; loadCoinInfo later replaces it.
        claimedToday = isDateToday(NetConfig.TIMED_COIN_FINISH_DATE);

        // Views must be bound first, because startCountdown and both reply handlers write to them.
        bindViews();
        startCountdown();
        loadCoinInfo();
        // Registered last, after the views exist, since an AdEvent leads to a claim whose reply
        // updates them.
        EventBus.getDefault().register(this);
    }

    public boolean isDateToday(String key) {
        // Returns true only when the stored text equals today's date in yyyy-MM-dd, the form
        // claimReward writes.
        String str = SpUtils.get(key, "");

        String formattedDate = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
        if (formattedDate.equals(str)) {
            return true;
        }
        return false;
    }
}

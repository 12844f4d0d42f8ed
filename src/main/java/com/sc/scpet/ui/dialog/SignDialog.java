/*
 * Shows a seven-day check-in calendar and lets the user check in for today. Day state comes from a
 * SignInfoRespBean passed to the constructor or, when none is given, from an info request made in
 * onCreate; renderDays then styles the claimed days and today's slot. A tap on the check-in button
 * sends a checkin request unless checkedIn is set. The reply updates the host activity, the stored
 * coin balance, EventBus listeners and the calendar, may open a reward-pet or success dialog, and
 * closes this one. dismiss informs the RefreshListener whenever checkedIn is true.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.commonutils.model.RefreshMineSignEvent;
import com.common.commonutils.model.SignEvent;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.net.users.bean.PetBean;
import com.common.commonutils.utils.ToastUtils;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.activity.MainActivity;
import com.sc.scpet.ui.activity.TaskActivity;
import com.sc.scpet.ui.model.CoinRefreshEvent;
import com.sc.scpet.ui.model.ConfigRespBean;
import com.sc.scpet.ui.model.PetReqBean;
import com.sc.scpet.ui.model.SignInfoRespBean;
import com.umeng.analytics.MobclickAgent;

import api.PayApi;
import app.listener.RefreshListener;

import org.greenrobot.eventbus.EventBus;

public class SignDialog extends Dialog {

    private Activity activity;
    private RefreshListener listener;

    private ImageView dayOneIcon;
    private TextView dayOneText;
    private ImageView dayTwoIcon;
    private TextView dayTwoText;
    private ImageView dayThreeIcon;
    private TextView dayThreeText;
    private ImageView dayFourIcon;
    private TextView dayFourText;
    private ImageView dayFiveIcon;
    private TextView dayFiveText;
    private ImageView daySixIcon;
    private TextView daySixText;
    private ImageView daySevenIcon;
    private TextView daySevenText;
    private TextView dayOneNum;
    private TextView dayTwoNum;
    private TextView dayThreeNum;
    private TextView dayFourNum;
    private TextView dayFiveNum;
    private TextView daySixNum;
    private TextView daySevenNum;
    private Button checkInButton;
    /**
     * Set when the server reports a nonzero checkin value. It blocks repeat check-in requests,
     * suppresses today's highlight, and makes dismiss call listener.onCheckedIn.
     */
    private boolean checkedIn;
    /**
     * Package-private and optional. When set before onCreate, the info request is skipped.
     */
    SignInfoRespBean signInfo;

    public SignDialog(Activity activity, RefreshListener listener) {
        super(activity, R.style.dialog);

        this.activity = activity;
        this.listener = listener;
    }

    public SignDialog(Activity activity, SignInfoRespBean signInfo, RefreshListener listener) {
        super(activity, R.style.dialog);

        this.activity = activity;
        this.signInfo = signInfo;
        this.listener = listener;
    }

    /**
     * Same as setDayChecked but uses the separate background for day seven.
     */
    private void setDaySevenChecked(ImageView icon, TextView text, TextView num) {
        icon.setImageResource(R.mipmap.ic_dialog_sign_already_day7_bg);
        text.setTextColor(ContextCompat.getColor(getContext(), R.color.white50));
        num.setTextColor(Color.parseColor("#7fff4a1b"));
    }

    private void setDayChecked(ImageView icon, TextView text, TextView num) {
        icon.setImageResource(R.mipmap.ic_dialog_sign_already_bg);
        text.setTextColor(ContextCompat.getColor(getContext(), R.color.white50));
        num.setTextColor(Color.parseColor("#7fff4a1b"));
    }

    /**
     * daynum is the number of days already claimed: days 1 to daynum are drawn as checked and day
     * daynum+1 as today. Example: daynum 3 marks days one to three and highlights day four. At 6
     * no day is highlighted as today, at 7 all seven are checked, and values outside 0 to 7 change
     * nothing. Styles are only added, never reset.
     */
    private void renderDays(SignInfoRespBean signInfo) {
        if (signInfo.getData().getDaynum() == 0) {
            setDayToday(dayOneIcon, dayOneText);
        } else if (signInfo.getData().getDaynum() == 1) {
            setDayChecked(dayOneIcon, dayOneText, dayOneNum);
            setDayToday(dayTwoIcon, dayTwoText);
        } else if (signInfo.getData().getDaynum() == 2) {
            setDayChecked(dayOneIcon, dayOneText, dayOneNum);
            setDayChecked(dayTwoIcon, dayTwoText, dayTwoNum);
            setDayToday(dayThreeIcon, dayThreeText);
        } else if (signInfo.getData().getDaynum() == 3) {
            setDayChecked(dayOneIcon, dayOneText, dayOneNum);
            setDayChecked(dayTwoIcon, dayTwoText, dayTwoNum);
            setDayChecked(dayThreeIcon, dayThreeText, dayThreeNum);
            setDayToday(dayFourIcon, dayFourText);
        } else if (signInfo.getData().getDaynum() == 4) {
            setDayChecked(dayOneIcon, dayOneText, dayOneNum);
            setDayChecked(dayTwoIcon, dayTwoText, dayTwoNum);
            setDayChecked(dayThreeIcon, dayThreeText, dayThreeNum);
            setDayChecked(dayFourIcon, dayFourText, dayFourNum);
            setDayToday(dayFiveIcon, dayFiveText);
        } else if (signInfo.getData().getDaynum() == 5) {
            setDayChecked(dayOneIcon, dayOneText, dayOneNum);
            setDayChecked(dayTwoIcon, dayTwoText, dayTwoNum);
            setDayChecked(dayThreeIcon, dayThreeText, dayThreeNum);
            setDayChecked(dayFourIcon, dayFourText, dayFourNum);
            setDayChecked(dayFiveIcon, dayFiveText, dayFiveNum);
            setDayToday(daySixIcon, daySixText);
        } else if (signInfo.getData().getDaynum() == 6) {
            setDayChecked(dayOneIcon, dayOneText, dayOneNum);
            setDayChecked(dayTwoIcon, dayTwoText, dayTwoNum);
            setDayChecked(dayThreeIcon, dayThreeText, dayThreeNum);
            setDayChecked(dayFourIcon, dayFourText, dayFourNum);
            setDayChecked(dayFiveIcon, dayFiveText, dayFiveNum);
            setDayChecked(daySixIcon, daySixText, daySixNum);
        } else if (signInfo.getData().getDaynum() == 7) {
            setDayChecked(dayOneIcon, dayOneText, dayOneNum);
            setDayChecked(dayTwoIcon, dayTwoText, dayTwoNum);
            setDayChecked(dayThreeIcon, dayThreeText, dayThreeNum);
            setDayChecked(dayFourIcon, dayFourText, dayFourNum);
            setDayChecked(dayFiveIcon, dayFiveText, dayFiveNum);
            setDayChecked(daySixIcon, daySixText, daySixNum);
            setDaySevenChecked(daySevenIcon, daySevenText, daySevenNum);
        }
    }

    /**
     * Does nothing once checked in, so the slot keeps whatever look it already had.
     */
    private void setDayToday(ImageView icon, TextView text) {
        if (!checkedIn) {
            icon.setImageResource(R.mipmap.ic_dialog_sign_today_bg);
            text.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    private void requestSignInfo() {
        PetReqBean petReqBean = new PetReqBean("dailyreward");
        petReqBean.action = "info";
        HttpManager.subscribeWithProgress(activity, HttpManager.createService(PayApi.class).request(petReqBean), new RequestCallback<String>() {

            @Override
            public void onSuccess(String petReqBean) {
                SignInfoRespBean signInfoRespBean = new Gson().fromJson(petReqBean, SignInfoRespBean.class);
                // checkedIn is only raised here, never cleared, so a value that is already true
                // stays true.
                if (signInfoRespBean.getData().getCheckin() != 0) {
                    checkedIn = signInfoRespBean.getData().getCheckin() != 0;
                }
                renderDays(signInfoRespBean);
            }
        });
    }

    private void bindViews() {
        dayOneIcon = findViewById(R.id.iv_day1);
        dayOneText = findViewById(R.id.tv_day1);
        dayTwoIcon = findViewById(R.id.iv_day2);
        dayTwoText = findViewById(R.id.tv_day2);
        dayThreeIcon = findViewById(R.id.iv_day3);
        dayThreeText = findViewById(R.id.tv_day3);
        dayFourIcon = findViewById(R.id.iv_day4);
        dayFourText = findViewById(R.id.tv_day4);
        dayFiveIcon = findViewById(R.id.iv_day5);
        dayFiveText = findViewById(R.id.tv_day5);
        daySixIcon = findViewById(R.id.iv_day6);
        daySixText = findViewById(R.id.tv_day6);
        daySevenIcon = findViewById(R.id.iv_day7);
        daySevenText = findViewById(R.id.tv_day7);
        dayOneNum = findViewById(R.id.tv_day1_num);
        dayTwoNum = findViewById(R.id.tv_day2_num);
        dayThreeNum = findViewById(R.id.tv_day3_num);
        dayFourNum = findViewById(R.id.tv_day4_num);
        dayFiveNum = findViewById(R.id.tv_day5_num);
        daySixNum = findViewById(R.id.tv_day6_num);
        daySevenNum = findViewById(R.id.tv_day7_num);
        checkInButton = findViewById(R.id.bt);

        checkInButton.setOnClickListener(this::onCheckInClick);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
    }

    private void onCheckInClick(View view) {
        if (checkedIn) {
            ToastUtils.showToast("今日已签过到了哦");
            return;
        }
        requestCheckIn();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void requestCheckIn() {
        PetReqBean petReqBean = new PetReqBean("dailyreward");
        petReqBean.action = "checkin";
        HttpManager.subscribeWithProgress(activity, HttpManager.createService(PayApi.class).request(petReqBean), new RequestCallback<String>() {

            @Override
            public void onSuccess(String petReqBean) {
                SignInfoRespBean signInfoRespBean = new Gson().fromJson(petReqBean, SignInfoRespBean.class);
                // How the reply reaches the host depends on its type. MainActivity keeps it in
                // signInfo and TaskActivity marks itself signed in, each followed by its own
                // event. Other hosts get neither.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).signInfo = signInfoRespBean;
                    EventBus.getDefault().post(new RefreshMineSignEvent());
                } else if (activity instanceof TaskActivity) {
                    ((TaskActivity) activity).showSignedIn();
                    EventBus.getDefault().post(new SignEvent());
                }
                // Stored before CoinRefreshEvent goes out, so a listener that reads the balance on
                // that event sees the new value.
                UserInfoManager.setCoin2(signInfoRespBean.getData().getCoin());
                EventBus.getDefault().post(new CoinRefreshEvent());
                // Set before renderDays so today's highlight is skipped, and before dismiss so the
                // listener is notified.
                checkedIn = signInfoRespBean.getData().getCheckin() != 0;
                renderDays(signInfoRespBean);
                // A reward pet with a non-empty petid takes priority. isrepeat 1 opens
                // GetPetAlreadyHasDialog with the pet's sell value; any other value opens
                // MagicBoxAdoptDialog. SignSuccessDialog is considered only when there is no such
                // pet.
                if (signInfoRespBean.getData().getRewardpet() != null && !TextUtils.isEmpty(signInfoRespBean.getData().getRewardpet().getPetid())) {
                    PetBean petBean = signInfoRespBean.getData().getRewardpet();
                    if (petBean.getIsrepeat() == 1) {
                        new GetPetAlreadyHasDialog(activity, petBean.getPetid(), petBean.getSmallpicurl(), petBean.getSellcoin()).show();
                    } else {
                        new MagicBoxAdoptDialog(activity, petBean).show();
                    }
                } else if (activity instanceof PetBaseActivity) {
                    // adSetting may be null. The success dialog shows only when it exists and its
                    // check-in canshow flag is 1.
                    ConfigRespBean adSetting = ((PetBaseActivity) activity).adSetting;
                    if (adSetting != null && adSetting.getData().getAdv().getCheckin().getCanshow() == 1) {
                        new SignSuccessDialog(activity, signInfoRespBean.getData().getRewardcoin()).show();
                    }
                }

                MobclickAgent.onEvent(activity, "SIGN_NO_AD", "SIGN_NO_AD");

                // Comes last, after any follow-up dialog is built on the activity. With checkedIn
                // now true, the listener fires here.
                dismiss();
            }
        });
    }

    /**
     * Runs on every close path, including the close icon, back key and outside taps. Closing the
     * dialog on a day already checked in therefore also notifies the listener.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (checkedIn && listener != null) {
            listener.onCheckedIn();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        bindViews();

        // Given info is drawn at once. Otherwise the calendar keeps the layout's default look
        // until the info reply arrives.
        if (signInfo != null) {
            checkedIn = signInfo.getData().getCheckin() != 0;
            renderDays(signInfo);
        } else {
            requestSignInfo();
        }
    }
}

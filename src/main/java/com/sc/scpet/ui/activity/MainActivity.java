/*
 * Hosts the home screen, which has four pages and a floating timed coin box that counts down to a
 * reward. onCreate binds the views, builds the pages, restores the box countdown from SpUtils and
 * starts network checks for the coin and lottery state. The countdown runs on a java.util.Timer,
 * but each tick is posted to the main thread, so remainingSeconds, isCoinCollected and the box
 * views are only changed there. The box deadline is saved as an absolute epoch second under
 * time_box_current_progress, so a later launch can rebuild the remaining time. selectTab,
 * updateBoxView and applyBoxTime together decide whether the box entry is visible.
 */
package com.sc.scpet.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.commonutils.ImageLoader;
import com.common.commonutils.config.NetConfig;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.LoginHelper;
import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.utils.AppExecutors;
import com.common.commonutils.utils.DateUtils;
import com.common.commonutils.utils.ScreenUtils;
import com.common.commonutils.utils.SpUtils;
import com.common.commonutils.utils.ToastUtils;
import com.google.gson.Gson;
import com.sc.scpet.InitializeUtils;
import com.sc.scpet.PetManager;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.adapter.NoDestroyItemFragmentPagerAdapter;
import com.sc.scpet.ui.dialog.FirstUseDialog;
import com.sc.scpet.ui.dialog.GetCoinDialog;
import com.sc.scpet.ui.dialog.ShowAdDialog;
import com.sc.scpet.ui.dialog.GivePetDialog;
import com.sc.scpet.ui.fragment.MagicBoxFragment;
import com.sc.scpet.ui.fragment.MineFragment;
import com.sc.scpet.ui.fragment.ParadiseFragment;
import com.sc.scpet.ui.fragment.PetBeautyFragment;
import com.sc.scpet.ui.model.CoinInfoRespBean;
import com.sc.scpet.ui.model.ParadiseReqBean;
import com.sc.scpet.ui.model.PetReqBean;
import com.sc.scpet.ui.model.RefreshTimeBoxEvent;
import com.sc.scpet.ui.model.SignInfoRespBean;
import com.sc.scpet.ui.model.TurntableInfoRespBean;
import com.sc.scpet.ui.view.TransLinearLayout;
import com.sc.scpet.widget.CustomViewPager;
import com.xuexiang.xupdate.XUpdate;

import com.alibaba.android.arouter.facade.annotation.Route;

import api.PayApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/main")
public class MainActivity extends PetBaseActivity {
    /**
     * Read once in onCreate from the "first_use" preference, which defaults to true, so only a
     * first launch by a guest shows FirstUseDialog.
     */
    private boolean isFirstUse;
    private long lastBackPressTime = 0;
    /**
     * Window in milliseconds within which a second back press exits instead of showing the hint
     * toast again.
     */
    private long backPressInterval = 2000;
    /**
     * Index of the selected page; updateBoxView reads it so that a countdown tick never shows the
     * box again while page 1 is selected.
     */
    private int currentTab;

    private ImageView tab1Icon, tab2Icon, tab3Icon, tab4Icon;
    private LinearLayout tabLayout;
    TransLinearLayout boxLayout;
    private TextView canGetText;
    private ImageView boxIcon;
    /**
     * Created eagerly so onDestroy has a timer to cancel even when no countdown ran; stopCountdown
     * sets it to null and startCountdown recreates it, because a cancelled Timer cannot schedule
     * again.
     */
    private Timer timer = new Timer();
    /**
     * Seconds left before the box can be claimed; 0 means claimable, and reaching 0 is also what
     * stops the countdown.
     */
    private long remainingSeconds;
    private TimerTask countdownTask;
    /**
     * True once today's box coins are used up; while it is set, the box entry stays hidden
     * whatever the tab or countdown.
     */
    private boolean isCoinCollected;
    /**
     * The page order is fixed: 0 paradise, 1 magic box, 2 beauty, 3 mine; selectTab and
     * refreshMineFragment cast by these indices.
     */
    List<Fragment> fragments;
    private CustomViewPager viewPager;
    public SignInfoRespBean signInfo;

    @Override
    protected PetBaseActivity.TitleConfig buildTitleConfig() {
        return null;
    }

    /**
     * 绑定底部tab和宝箱点击监听
     */
    private void bindTabListeners() {
        tab1Icon.setOnClickListener(this::onTab0Click);
        tab2Icon.setOnClickListener(this::onTab1Click);
        tab3Icon.setOnClickListener(this::onTab2Click);
        tab4Icon.setOnClickListener(this::onTab3Click);
        boxLayout.setOnClickListener(this::onBoxClick);
    }

    /**
     * 初始化frgament并做预加载
     */
    private void initFragments() {
        // Swiping is off, so pages change only through the tab icons and selectTab, which keeps
        // the tab background and box visibility in step.
        viewPager.setPagingEnabled(false);
        fragments = new ArrayList<>();
        fragments.add(ParadiseFragment.newInstance());
        fragments.add(MagicBoxFragment.newInstance());
        fragments.add(PetBeautyFragment.newInstance());
        fragments.add(MineFragment.newInstance());
        // A limit of size minus one, here 3, keeps all four pages alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(new NoDestroyItemFragmentPagerAdapter(getSupportFragmentManager(), fragments));
    }

    /**
     * 启动倒计时
     */
    private void startCountdown() {
        // There is nothing to count when the box is already claimable, and returning here also
        // avoids taking the wake lock.
        if (remainingSeconds <= 0) {
            return;
        }
        acquireWakeLock();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer thread only posts; the decrement and view updates run on the main
                // thread, where the other methods change the same fields.
                AppExecutors.getInstance().postToMain(() -> {
                    remainingSeconds--;
                    // On reaching zero the tick stops its own countdown; stopCountdown cancels the
                    // task and the timer, so no further ticks arrive.
                    if (remainingSeconds <= 0) {
                        remainingSeconds = 0;
                        stopCountdown();
                    }
                    updateCountdownText();
                    updateBoxView();
                });
            }
        };
        if (timer == null) {
            timer = new Timer();
        }
        // The first tick comes after one second, then one every second; starting from 30, the text
        // reads 29 seconds one second later.
        timer.schedule(countdownTask, 1000, 1000);
    }

    private void onTab0Click(View v) {
        selectTab(0);
    }

    private void onTab1Click(View v) {
        selectTab(1);
    }

    private void onTab2Click(View v) {
        selectTab(2);
    }

    private void onTab3Click(View v) {
        selectTab(3);
    }

    private void onBoxClick(View v) {
        // Visitors are sent to login and get no dialog.
        if (LoginHelper.redirectToLoginIfVisitor())
            return;
        // The dialog gets the current remaining seconds, so it can tell a claimable box from one
        // that is still counting.
        GetCoinDialog dialog = new GetCoinDialog(this, remainingSeconds);
        dialog.show();
    }

    @TargetApi(23)
    private void requestAppPermissions() {
        final String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET};

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            requestPermissions(permissions, 0);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 停止倒计时
     */
    private void stopCountdown() {
        releaseWakeLock();
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Records today's date so that initBoxState, on a later launch the same day, trusts the
        // stored deadline.
        SpUtils.put("box_last_time", DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd"));
        // Stores the deadline, not the count: with 30 seconds left at epoch second 1000 it saves
        // 1030, and a relaunch at 1010 derives 20.
        SpUtils.put("time_box_current_progress", remainingSeconds + System.currentTimeMillis() / 1000);
    }

    private void initUpdateCheck() {
        InitializeUtils.mIsFirst = true;
        // Checks NetConfig.UPDATE_URL through XUpdate in non-automatic mode, with background
        // update allowed.
        XUpdate.newBuild(this).updateUrl(NetConfig.UPDATE_URL)
                .isAutoMode(false)
                .supportBackgroundUpdate(true)
                .update();
    }

    /**
     * 宝箱信息
     */
    private void loadCoinInfo() {
        // Guests have no box state on the server, so nothing is requested.
        if (!UserInfoManager.getInstance().isLogined()) return;
        PetReqBean bean = new PetReqBean("timedcoin");
        bean.action = "info";
        HttpManager.subscribe(HttpManager.createService(PayApi.class).requestPetAction(bean), new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                CoinInfoRespBean object = new Gson().fromJson(s, CoinInfoRespBean.class);
                // A lastcount of zero means no box claims remain today; saving today's date lets
                // onCreate on a later launch the same day start with the box hidden.
                boolean isCollect = object.getData().getLastcount() == 0;
                if (isCollect) {
                    SpUtils.put(NetConfig.KEY_COIN_COLLECTED_DATE, DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd"));
                    isCoinCollected = true;
                } else {
                    isCoinCollected = false;
                }
                updateBoxView();
            }
        });
    }

    /**
     * 抽奖广告弹框
     */
    private void checkLotteryAd() {
        if (!UserInfoManager.getInstance().isLogined()) return;
        HttpManager.subscribe(HttpManager.createService(PayApi.class).requestParadiseAction(new ParadiseReqBean("turntable")), new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                TurntableInfoRespBean respBean = new Gson().fromJson(s, TurntableInfoRespBean.class);
                // The ad dialog is considered only when adlotterydouble is 0.
                boolean isShowDialog = respBean.getData().getAdlotterydouble() == 0;
                if (isShowDialog) {
                    // The key includes the user id, so on this device the dialog appears at most
                    // once per day per account; the date is written right after it is shown.
                    if (isStoredValueEqual("show_last_ad_times" + UserInfoManager.getUserId(), DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd")))
                        return;
                    new ShowAdDialog(MainActivity.this).show();
                    SpUtils.put("show_last_ad_times" + UserInfoManager.getUserId(), DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd"));
                }
            }
        });
    }

    /**
     * 更新宝箱倒计时文字
     */
    private void updateCountdownText() {
        if (remainingSeconds <= 0) {
            canGetText.setText("可领取");
        } else {
            canGetText.setText(remainingSeconds + "秒");
        }
    }

    /**
     * 更新宝箱view
     */
    private void updateBoxView() {
        if (isCoinCollected) {// 时间宝箱领取完后隐藏掉
            boxLayout.setVisibility(View.GONE);
            return;
        }
        // Page 1 hides the box entry, and leaving its visibility alone here keeps countdown ticks
        // from bringing it back.
        if (currentTab != 1)
            boxLayout.setVisibility(View.VISIBLE);

        // A claimable box shows as a 57dp animated GIF, and a box that is still counting shows as
        // a 45dp static image.
        if (remainingSeconds <= 0) {
            boxIcon.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dp2px(57.0F), ScreenUtils.dp2px(57.0F)));
            ImageLoader.loadGifResource(this, R.mipmap.ic_box_coin_gif, boxIcon);
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dp2px(45.0F), ScreenUtils.dp2px(45.0F));
            boxIcon.setLayoutParams(lp);
            boxIcon.setImageResource(R.mipmap.ic_box_coin);
        }

    }

    /**
     * 初始化宝箱状态
     */
    private void initBoxState() {
        // Only a guest on first use sees FirstUseDialog, and the flag is cleared at once so the
        // dialog shows a single time.
        if (!UserInfoManager.getInstance().isLogined() && isFirstUse) {
            SpUtils.put("first_use", false);
            new FirstUseDialog(this).show();
        }
        // When box_last_time is not saved for today, the deadline is reset to now, which gives 0
        // remaining seconds below and makes the box claimable at once.
        boolean isSaved = isSavedToday("box_last_time");
        if (!isSaved) {
            SpUtils.put("time_box_current_progress", System.currentTimeMillis() / 1000);
        }
        // Remaining time is the deadline minus now. With no stored value the default is now, which
        // gives 0. A deadline in the past gives a negative number, which is clamped to 0.
        remainingSeconds = SpUtils.get("time_box_current_progress", System.currentTimeMillis() / 1000) - System.currentTimeMillis() / 1000;
        if (remainingSeconds < 0) {
            remainingSeconds = 0;
        }
        updateCountdownText();
        updateBoxView();

        // The flag is cleared before GivePetDialog is shown, so the gift dialog appears only once.
        boolean isNewUser = SpUtils.get("is_new_user", false);
        if (isNewUser) {
            SpUtils.put("is_new_user", false);
            new GivePetDialog(this).show();
        }
    }

    /**
     * 刷新时间宝箱
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTimeBoxEvent(RefreshTimeBoxEvent event) {
        // The subscription runs on the main thread, so it may touch views directly.
        applyBoxTime(event.mIsGetCoinToday, event.mPos);
    }

    /**
     * Relies on index 3 holding MineFragment, as built in initFragments.
     */
    public void refreshMineFragment() {
        ((MineFragment) fragments.get(3)).updateSignState();
    }

    /**
     * Starts a new countdown whose length is taken by pos from the "&"-separated list in
     * adSetting; with "60&120&300" and pos 1 it counts 120 seconds. When adSetting is null, the
     * previous remainingSeconds is kept. The deadline is saved before startCountdown, so a restart
     * resumes from it.
     */
    public void applyBoxTime(boolean todayCoin4Box, int pos) {
        if (adSetting != null)
            remainingSeconds = Long.valueOf(adSetting.getData().getCointimedintervaltime().split("&")[pos]);
        isCoinCollected = todayCoin4Box;
        SpUtils.put("time_box_current_progress", System.currentTimeMillis() / 1000 + remainingSeconds);
        updateCountdownText();
        updateBoxView();
        startCountdown();
    }

    public void selectTab(int position) {
        // Passing false jumps straight to the page with no scroll animation.
        viewPager.setCurrentItem(position, false);
        currentTab = position;

        if (position == 0) {
            tabLayout.setBackgroundResource(R.mipmap.ic_tab1);
            ParadiseFragment fragment = (ParadiseFragment) fragments.get(0);
            // The paradise page refreshes its sign-in state each time it is selected.
            fragment.refreshSignState();
        } else if (position == 1) {
            tabLayout.setBackgroundResource(R.mipmap.ic_tab2);
            boxLayout.setVisibility(View.GONE);// 宝箱tab不显示时间宝箱入口
            // Returning here skips the visibility restore at the end, so page 1 never shows the
            // box.
            return;
        } else if (position == 2) {
            tabLayout.setBackgroundResource(R.mipmap.ic_tab3);
        } else if (position == 3) {
            tabLayout.setBackgroundResource(R.mipmap.ic_tab4);
        }
        //非宝箱tab且未领取完时显示时间宝箱入口
        if (!isCoinCollected) {
            boxLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment in the manager gets the same request code and data, so each one has to
        // ignore codes it does not own.
        if (getSupportFragmentManager().getFragments().isEmpty())
            return;

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // A press at 5000 ms shows the toast. Another press at 6500 ms comes 1500 ms later, inside
        // the 2000 ms window, so the countdown is saved and the activity closes.
        if (currentTime - lastBackPressTime > backPressInterval) {
            ToastUtils.show(getString(R.string.press_back_double));
            lastBackPressTime = currentTime;
        } else {
            // Stopping first saves the deadline before the activity closes.
            stopCountdown();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.touch_move_layout);
        tab1Icon = findViewById(R.id.iv1);
        tab2Icon = findViewById(R.id.iv2);
        tab3Icon = findViewById(R.id.iv3);
        tab4Icon = findViewById(R.id.iv4);
        boxLayout = findViewById(R.id.ll_box);
        canGetText = findViewById(R.id.tv_can_get);
        boxIcon = findViewById(R.id.iv_box);
        // Read before initBoxState, so its updateBoxView call already knows whether the box is
        // used up today.
        isCoinCollected = isSavedToday(NetConfig.KEY_COIN_COLLECTED_DATE);
        isFirstUse = SpUtils.get("first_use", true);
        initFragments();
        initBoxState();
        bindTabListeners();
        // Runs after initBoxState has derived remainingSeconds and returns at once when that value
        // is 0.
        startCountdown();
        checkLotteryAd();
        // The reply later replaces isCoinCollected with the server's answer and refreshes the box.
        loadCoinInfo();
        initUpdateCheck();
        PetManager.getInstance().showPetsInBackground();
        // Registered last, so refresh events arrive only after the views and fragments exist.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // A running countdown is stopped through stopCountdown so its deadline is saved; otherwise
        // only the idle timer is cancelled.
        if (countdownTask != null) {
            stopCountdown();
        } else if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //登录信息失效
        if (intent.getIntExtra("main_action", 11) == 12) {
            // Only the value 12 of the main_action extra triggers this; the default 11 covers
            // intents that lack the extra.
            onLoginRequired();
        }
    }
}

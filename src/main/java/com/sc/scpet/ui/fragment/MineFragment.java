/*
 * Renders the user's profile tab: avatar, nickname, coin balance, VIP status, today's check-in
 * reward, a row of owned pets and a task reminder dot. Taps route to the matching screens, and
 * most of them first send visitors to login. onResume paints cached values from UserInfoManager,
 * then loadOwnPets and loadUserInfo fetch fresh data that overwrite those values and views.
 * Check-in data is read from the hosting MainActivity, and EventBus events re-run the sign and
 * coin updates on the main thread. initViews must fill the view fields before initListeners and
 * the other methods touch them.
 */
package com.sc.scpet.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.common.commonutils.ImageLoader;
import com.common.commonutils.IntentUtils;
import com.common.commonutils.AppMarketUtils;
import com.common.commonutils.config.NetConfig;
import com.common.commonutils.fragment.LazyBaseFragment;
import com.common.commonutils.model.RefreshMineSignEvent;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.LoginHelper;
import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.net.users.bean.UsersInfo;
import com.common.commonutils.rom.RomUtils;
import com.common.commonutils.utils.AppExecutors;
import com.common.commonutils.utils.ScreenUtils;
import com.common.commonutils.utils.SpUtils;
import com.google.gson.Gson;
import com.sc.scpet.PetManager;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.AboutActivity;
import com.sc.scpet.ui.activity.ChargeCoinActivity;
import com.sc.scpet.ui.activity.FeedbackActivity;
import com.sc.scpet.ui.activity.HelpActivity;
import com.sc.scpet.ui.activity.MainActivity;
import com.sc.scpet.ui.activity.MyPetActivity;
import com.sc.scpet.ui.activity.PetDetailActivity;
import com.sc.scpet.ui.activity.TaskActivity;
import com.sc.scpet.ui.activity.UploadActivity;
import com.sc.scpet.ui.activity.VipActivity;
import com.sc.scpet.ui.activity.WishActivity;
import com.sc.scpet.ui.dialog.LogoutDialog;
import com.sc.scpet.ui.dialog.SignDialog;
import com.sc.scpet.ui.model.CoinRefreshEvent;
import com.sc.scpet.ui.model.GetUserinfoRespBean;
import com.sc.scpet.ui.model.LoginReqBean;
import com.sc.scpet.ui.model.OwnRespBean;
import com.sc.scpet.ui.model.PetReqBean;
import com.sc.scpet.ui.model.SignInfoRespBean;

import api.PayApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.listener.RefreshListener;

/**
 * The host activity is cast to MainActivity in updateSignState and for the task tile, so this
 * fragment only works inside MainActivity.
 */
public class MineFragment extends LazyBaseFragment implements View.OnClickListener, RefreshListener {

    private ImageView headView;
    private TextView nameText;
    /**
     * Shown when a check-in is open or the user is not logged in, hidden otherwise; see
     * updateSignState.
     */
    private ConstraintLayout signLayout;
    private TextView signText;
    private TextView coinText;
    private ConstraintLayout chargeLayout;
    private TextView vipText;
    private ImageView crownView;
    private TextView openVipText;
    /**
     * Rebuilt on each successful pet load with at most three pet tiles followed by one see-more
     * tile.
     */
    private LinearLayout myPetLayout;
    private ImageView openWmWarningView;
    private ImageView bootView;
    private ImageView wishView;
    private TextView wishText;
    private ImageView appraiseView;
    private ImageView helpView;
    private ImageView feedbackView;
    private ImageView aboutView;
    private ImageView logoutView;
    private ConstraintLayout taskLayout;
    private ConstraintLayout uploadLayout;
    /**
     * Dot on the task tile, visible while any of the three reminders counted in updateSignState is
     * pending.
     */
    private ImageView taskWarningView;

    private ConstraintLayout appraiseLayout;
    private ConstraintLayout helpLayout;
    private ConstraintLayout feedbackLayout;
    private ConstraintLayout aboutLayout;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_mine;
    }

    @Override
    protected void initListeners() {
        headView.setOnClickListener(this);
        nameText.setOnClickListener(this);
        signText.setOnClickListener(this);
        chargeLayout.setOnClickListener(this);
        vipText.setOnClickListener(this);
        wishView.setOnClickListener(this);
        wishText.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        appraiseLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        uploadLayout.setOnClickListener(this);
        // The overlay row and the boot icon use method references, and the pet card uses a static
        // one because onMyPetClick needs no fragment state; none of these three ids is handled in
        // onClick.
        findView(R.id.iv_open_wm_rightarrow).setOnClickListener(this::onOpenWmClick);
        bootView.setOnClickListener(this::onBootClick);
        findView(R.id.cl_my_pet).setOnClickListener(MineFragment::onMyPetClick);
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; EventBus rejects a second register of the same
        // subscriber, so this must run once per instance.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        headView = findView(R.id.iv_head);
        nameText = findView(R.id.tv_name);
        signLayout = findView(R.id.cl_sign);
        signText = findView(R.id.tv_sign);
        coinText = findView(R.id.tv_coin);
        chargeLayout = findView(R.id.cl_charge);
        vipText = findView(R.id.tv_vip);
        crownView = findView(R.id.iv_crown);
        openVipText = findView(R.id.tv_open_vip);
        myPetLayout = findView(R.id.ll_my_pet);
        openWmWarningView = findView(R.id.iv_open_wm_warning);
        bootView = findView(R.id.iv_boot);
        wishView = findView(R.id.iv_wish);
        wishText = findView(R.id.tv_wish);
        appraiseView = findView(R.id.iv_appraise);
        helpView = findView(R.id.iv_help);
        feedbackView = findView(R.id.iv_feedback);
        aboutView = findView(R.id.iv_about);
        logoutView = findView(R.id.iv_logout);
        taskWarningView = findView(R.id.iv_task_warning);
        taskLayout = findView(R.id.cl_task);
        uploadLayout = findView(R.id.cl_upload);
        appraiseLayout = findView(R.id.cl_appraise);
        helpLayout = findView(R.id.cl_help);
        feedbackLayout = findView(R.id.cl_feedback);
        aboutLayout = findView(R.id.cl_about);
    }

    private void loadOwnPets() {
        // Returns without a request when not logged in, leaving the row's existing tiles
        // untouched.
        if (!UserInfoManager.getInstance().isLogined()) {
            return;
        }

        HttpManager.subscribe(HttpManager.createService(PayApi.class).postPetReq(new PetReqBean("ownpet")),
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        OwnRespBean ownRespBean = new Gson().fromJson(json, OwnRespBean.class);

                        // Cleared before rebuilding so repeated resumes do not stack duplicate
                        // tiles.
                        myPetLayout.removeAllViews();

                        // Stops at three pets even if more are owned; the fourth slot goes to the
                        // see-more tile.
                        for (int i = 0; i < ownRespBean.getData().size() && i < 3; i++) {
                            // Inflated without a parent, so the layout's own root params are
                            // dropped and each tile gets explicit LinearLayout params below.
                            View view = LayoutInflater.from(activity).inflate(R.layout.item_mine_my_pet, null);
                            ConstraintLayout rootView = view.findViewById(R.id.cl_root);
                            ImageView bgView = view.findViewById(R.id.iv_bg);
                            ImageView petView = view.findViewById(R.id.iv_pet);
                            TextView nameView = view.findViewById(R.id.tv_pet_name);

                            // The width splits the screen, minus 50dp of margins and three 15dp
                            // gaps, into four equal tiles; later tiles put the 15dp gap in as left
                            // padding and widen by the same amount. Example: on a 1080px screen
                            // with dp2px(50)=150 and dp2px(15)=45, (1080-150-135)/4 gives 198px
                            // for the first tile and 243px for the others.
                            if (i == 0) {
                                rootView.setLayoutParams(new LinearLayout.LayoutParams(
                                        (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(50) - ScreenUtils.dp2px(15)*3) / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
                            }else {
                                rootView.setPadding(ScreenUtils.dp2px(15), 0, 0, 0);
                                rootView.setLayoutParams(new LinearLayout.LayoutParams(
                                        (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(50) - ScreenUtils.dp2px(15)*3) / 4 + ScreenUtils.dp2px(15),
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                            }

                            bgView.setImageResource(R.mipmap.ic_mine_my_pet_stage);
                            ImageLoader.loadUrl(ownRespBean.getData().get(i).getSmallpicurl(), petView);
                            nameView.setText(ownRespBean.getData().get(i).getPetname());
                            // Copy of the loop index, since the click lambda can only capture an
                            // effectively final variable.
                            int index = i;
                            bgView.setOnClickListener(bgViewV -> {
                                PetDetailActivity.launch(ownRespBean.getData().get(index));
                            });

                            myPetLayout.addView(view);
                        }

                        // Appended even when the user owns no pets; tapping it opens the full pet
                        // list.
                        View view = LayoutInflater.from(activity).inflate(R.layout.item_mine_my_pet, null);
                        ConstraintLayout rootView = view.findViewById(R.id.cl_root);
                        ImageView bgView = view.findViewById(R.id.iv_bg);
                        bgView.setImageResource(R.mipmap.ic_see_more);
                        bgView.setOnClickListener(bgViewV -> {
                            openMyPetList(bgViewV);
                        });
                        // Left gap only when pet tiles precede it; with zero pets the tile keeps
                        // the wider width but has no padding.
                        rootView.setPadding(myPetLayout.getChildCount() > 0 ? ScreenUtils.dp2px(15) : 0, 0 , 0 , 0);
                        rootView.setLayoutParams(new LinearLayout.LayoutParams(
                                (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(50) - ScreenUtils.dp2px(15)*3) / 4 + ScreenUtils.dp2px(15),
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        myPetLayout.addView(view);
                    }
                });
    }

    /**
     * Opens MyPetActivity without the visitor check that onMyPetClick applies.
     */
    private static void openMyPetList(View v) {
        IntentUtils.startActivity(MyPetActivity.class);
    }

    /**
     * Unlike loadOwnPets, this sends the request without a login check; onResume calls it only for
     * non-visitors.
     */
    private void loadUserInfo() {
        HttpManager.subscribe(HttpManager.createService(PayApi.class).postPetReq(new PetReqBean("userinfo")),
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        GetUserinfoRespBean respBean = new Gson().fromJson(json, GetUserinfoRespBean.class);

                        // The coin is stored first, and the label reads it back from
                        // UserInfoManager so it shows the stored form.
                        UserInfoManager.setCoin2(respBean.getData().getCoin());
                        coinText.setText(UserInfoManager.getCoin2());

                        // A user counts as VIP only if the vip object exists, its level string is
                        // non-empty and lasttime is zero or more; otherwise the level is reset to
                        // "0".
                        if (respBean.getData().getVip() != null
                                && !TextUtils.isEmpty(respBean.getData().getVip().getVip())
                                && respBean.getData().getVip().getLasttime() >= 0) {
                            UserInfoManager.setVip2(respBean.getData().getVip().getVip());
                            // Turns an expiry such as "12345678" into "1234-56-78" by inserting at
                            // 4 and then at 7, where index 7 already counts the first dash. The
                            // string needs at least six characters or insert throws.
                            StringBuilder sb = new StringBuilder(respBean.getData().getVip().getExpiredtime());
                            sb.insert(4, "-").insert(7, "-");
                            UserInfoManager.setVipExpiredTime2(sb.toString());
                            UserInfoManager.getInstance().saveUserInfo(UserInfoManager.getInstance().getUserInfo());
                        }else {
                            UserInfoManager.setVip2("0");
                            UserInfoManager.getInstance().saveUserInfo(UserInfoManager.getInstance().getUserInfo());
                        }

                        //更新同屏数量
                        if (UserInfoManager.getVip2().equals("0")) {
                            // 普通用户
                            if (respBean.getData().getAdvshowtai() == 5) {
                                // Non-VIP users get 2 when advshowtai equals 5 and 1 otherwise;
                                // any VIP level gets 6.
                                SpUtils.put("show_max_count", 2);
                            }else {
                                SpUtils.put("show_max_count", 1);
                            }
                        }else {
                            // VIP用户
                            SpUtils.put("show_max_count", 6);
                        }

                        // Re-renders the VIP row from the values just stored, replacing the cached
                        // ones onResume showed.
                        updateVipView();
                    }
                });
    }

    /**
     * Level "0" means no VIP, "9" is shown as permanent, and any other level shows the stored
     * expiry string.
     */
    private void updateVipView() {
        //VIP时间
        if (!UserInfoManager.getVip2().equals("0")) {
            openVipText.setVisibility(View.GONE);
            if (UserInfoManager.getVip2().equals("9")) {
                vipText.setText("到期时间: 永久");
            } else {
                vipText.setText("到期时间: " + UserInfoManager.getVipExpiredTime2());
            }
            crownView.setVisibility(View.VISIBLE);
        }else {
            crownView.setVisibility(View.GONE);
            vipText.setBackgroundResource(R.mipmap.ic_mine_vip_bg);
            openVipText.setVisibility(View.VISIBLE);
            vipText.setText("开通会员尊享超级特权");
        }
    }

    private void onOpenWmClick(View view) {
        PetManager.getInstance().requestOverlayPermission(activity);
    }

    private void onBootClick(View view) {
        RomUtils.openBootSettings(activity);
    }

    private static void onMyPetClick(View view) {
        // Returns early when the helper reports a visitor, matching the guarded cases in onClick.
        if (LoginHelper.redirectToLoginIfVisitor()) {
            return;
        }
        IntentUtils.startActivity(MyPetActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Guarded cases return once redirectToLoginIfVisitor reports a visitor; wish, rating,
        // help, feedback, about and logout open without that check.
        switch (v.getId()) {
            case R.id.iv_head:
            case R.id.tv_name:
                //个人信息
                if (LoginHelper.redirectToLoginIfVisitor()) {
                    return;
                }
                break;
            case R.id.tv_sign:
                if (LoginHelper.redirectToLoginIfVisitor()) {
                    return;
                }
                // Passes this fragment as the dialog's RefreshListener, and its onCheckedIn is
                // empty.
                SignDialog signDialog = new SignDialog(activity, this);
                signDialog.show();
                break;
            case R.id.cl_charge:
                if (LoginHelper.redirectToLoginIfVisitor()) {
                    return;
                }
                IntentUtils.startActivity(ChargeCoinActivity.class);
                break;
            case R.id.tv_vip:
                // 开通vip
                if (LoginHelper.redirectToLoginIfVisitor()) {
                    return;
                }
                IntentUtils.startActivity(VipActivity.class);
                break;
            case R.id.iv_wish:
            case R.id.tv_wish:
                // 心愿
                IntentUtils.startActivity(WishActivity.class);
                break;
            case R.id.cl_task:
                // After the check, MainActivity's cached sign info is handed to TaskActivity,
                // which is another reason the host must be MainActivity.
                if (LoginHelper.redirectToLoginIfVisitor()) {
                    return;
                }
                // 去完成任务 和 get币
                TaskActivity.start(((MainActivity) activity).signInfo);
                break;
            case R.id.cl_upload:
                if (LoginHelper.redirectToLoginIfVisitor()) {
                    return;
                }
                IntentUtils.startActivity(UploadActivity.class);
                break;
            case R.id.cl_appraise:
                // 五星好评
                AppMarketUtils.openMarketDetail(activity, activity.getPackageName());
                break;
            case R.id.cl_help:
                // 小小攻略
                IntentUtils.startActivity(HelpActivity.class);
                break;
            case R.id.cl_feedback:
                // 意见反馈
                IntentUtils.startActivity(FeedbackActivity.class);
                break;
            case R.id.cl_about:
                // 关于我们
                IntentUtils.startActivity(AboutActivity.class);
                break;
            case R.id.iv_logout:
                showLogoutDialog();
                break;
        }
    }

    private void updateWmWarning() {
        // The warning icon is shown exactly when overlay drawing is not permitted.
        if (PetManager.getInstance().canDrawOverlays(activity)) {
            openWmWarningView.setVisibility(View.GONE);
        }else {
            openWmWarningView.setVisibility(View.VISIBLE);
        }
    }

    private void showLogoutDialog() {
        // Only a confirmed choice sends the logout request, shown with a progress indicator.
        new LogoutDialog(getContext(), (dialog, confirmed) -> {
            if (confirmed) {
                HttpManager.subscribeWithProgress(activity,
                        HttpManager.createService(PayApi.class).postLogout(new LoginReqBean("logout")),
                        new RequestCallback<UsersInfo>() {
                            @Override
                            public void onSuccess(UsersInfo json) {
                                // Local logout and pet clearing happen only after the server
                                // accepts, and the dialog is dismissed only on this success path.
                                UserInfoManager.getInstance().logout("退出", false);
                                PetManager.getInstance().clearPets();
                                dialog.dismiss();
                            }
                        });
            }
        }).show();
    }

    @Override
    public void onCheckedIn() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The overlay warning is checked 1200 ms after each resume rather than at once.
        AppExecutors.getInstance().postDelayedToMain(this::updateWmWarning, 1200);
        // Visitors get the default avatar, a login prompt and zero coins. They return before any
        // sign, VIP or network update.
        if (UserInfoManager.getInstance().isVisitor()) {
            headView.setImageResource(R.mipmap.ic_mine_head_default);
            nameText.setText("登录/注册");
            logoutView.setVisibility(View.GONE);

            coinText.setText("0");
            return;
        }else {
            logoutView.setVisibility(View.VISIBLE);
        }

        // Cached profile values are shown first; loadOwnPets and loadUserInfo replace them when
        // their responses arrive.
        ImageLoader.loadCircleUrl(activity, UserInfoManager.getHeadImg(), R.mipmap.ic_mine_head_default, headView);
        nameText.setText(UserInfoManager.getNickname());

        coinText.setText(UserInfoManager.getCoin2());

        updateVipView();

        updateSignState();

        loadOwnPets();

        loadUserInfo();
    }

    public void updateSignState() {
        // Sign info is owned by MainActivity; null means it is not loaded yet, and both the row
        // and the reminder handle that case.
        SignInfoRespBean signInfo = ((MainActivity) activity).signInfo;

        if (signInfo != null) {
            // A checkin of 0 means today's check-in is still open.
            if (signInfo.getData().getCheckin() == 0) {
                // 可签到
                signLayout.setVisibility(View.VISIBLE);
                // daynum maps 0 to 6 onto 10, 15, 20, 25, 30, 50 and 0 coins; values outside that
                // range keep the default 10, and 0 coins shows the mystery-gift label. Example:
                // daynum 3 gives "25爱心币".
                int coinNum = 10;
                if (signInfo.getData().getDaynum() == 0) {
                    coinNum = 10;
                }else if (signInfo.getData().getDaynum() == 1) {
                    coinNum = 15;
                }else if (signInfo.getData().getDaynum() == 2) {
                    coinNum = 20;
                }else if (signInfo.getData().getDaynum() == 3) {
                    coinNum = 25;
                }else if (signInfo.getData().getDaynum() == 4) {
                    coinNum = 30;
                }else if (signInfo.getData().getDaynum() == 5) {
                    coinNum = 50;
                }else if (signInfo.getData().getDaynum() == 6) {
                    coinNum = 0;
                }
                if (coinNum == 0) {
                    signText.setText("神秘礼物");
                }else {
                    signText.setText(coinNum + "爱心币");
                }
            }else {
                // 已签到
                signLayout.setVisibility(View.GONE);
            }
        }else {
            signLayout.setVisibility(View.GONE);
        }

        // Users who are not logged in always see the row, overriding any hidden state set above,
        // so tapping it routes to login through onClick.
        if (!UserInfoManager.getInstance().isLogined()) {
            signLayout.setVisibility(View.VISIBLE);
        }

        // 未签到信息或未签到时也计入提醒
        int taskWarningNum = 0;
        // Each pending item adds one: an open or unknown check-in, today's daily task not done,
        // and the task-done flag unset. Only zero versus non-zero matters.
        if (signInfo == null || signInfo.getData().getCheckin() == 0) {
            taskWarningNum++;
        }

        if (!isDoneToday(NetConfig.DAILY_TASK)) {
            taskWarningNum++;
        }

        // The false default means a missing flag counts as pending.
        if (!SpUtils.get(NetConfig.TASK_DONE_FLAG, false)) {
            taskWarningNum++;
        }

        if (taskWarningNum == 0) {
            taskWarningView.setVisibility(View.GONE);
        }else {
            taskWarningView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshSignEvent(RefreshMineSignEvent event) {
        updateSignState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoinRefreshEvent(CoinRefreshEvent event) {
        coinText.setText(UserInfoManager.getCoin2());
    }
}

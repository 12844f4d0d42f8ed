/*
 * Shows three reward tasks (a daily sign-in, a timed coin box and a store review) and switches
 * each row to a checked look once its state says the task is done. onCreate binds views and takes
 * sign-in data from the launch intent, or from a cached copy plus a fresh request. It then asks
 * the server whether the review was already given. refreshStatus redraws the rows on every resume,
 * after each dialog closes, and after the sign-in and review requests return. Tapping an
 * unfinished row first sends visitors to login and logs an analytics event, then opens the
 * matching dialog or request.
 */
package com.sc.scpet.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.commonutils.AppMarketUtils;
import com.common.commonutils.activity.ActivityStack;
import com.common.commonutils.config.NetConfig;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.LoginHelper;
import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.utils.SpUtils;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.dialog.GetCoinDialog;
import com.sc.scpet.ui.dialog.SignDialog;
import com.sc.scpet.ui.model.AppraiseInfoRespBean;
import com.sc.scpet.ui.model.AppraiseRespBean;
import com.sc.scpet.ui.model.PetReqBean;
import com.sc.scpet.ui.model.SignInfoRespBean;
import com.umeng.analytics.MobclickAgent;

import api.PayApi;

public class TaskActivity extends PetBaseActivity implements DialogInterface.OnDismissListener {
    private TextView signText;
    private TextView boxText;
    private TextView appraiseText;
    RelativeLayout signLayout;
    RelativeLayout boxLayout;
    RelativeLayout appraiseLayout;

    /**
     * Done flags for the three tasks. refreshStatus recomputes boxClaimed and appraised each time,
     * and recomputes signed whenever signInfo is present.
     */
    boolean signed;
    boolean boxClaimed;
    boolean appraised;
    SignDialog signDialog;
    GetCoinDialog boxDialog;

    SignInfoRespBean signInfo;
    /**
     * Seconds until the box opens, clamped to zero before it is handed to the coin dialog.
     */
    long boxCountdown;

    /**
     * Asks the server to record the review. Only a reply with data and shoppraise equal to 1 opens
     * this app's store page, stores the praised flag and takes the new coin balance. appraised
     * itself is not set here; the stored flag takes effect at the next refreshStatus, such as the
     * one in onResume.
     */
    private void requestPraise() {
        PetReqBean reqBean = new PetReqBean("shoppraise");
        reqBean.action = "praise";
        HttpManager.subscribeWithProgress(this, HttpManager.createService(PayApi.class).request(reqBean), new RequestCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                AppraiseRespBean appraiseRespBean = new Gson().fromJson(msg, AppraiseRespBean.class);
                if (appraiseRespBean.getData() != null && appraiseRespBean.getData().getShoppraise() == 1) {
                    AppMarketUtils.openMarketDetail(TaskActivity.this, getPackageName());
                    SpUtils.put(NetConfig.PRAISED_KEY, true);
                    UserInfoManager.setCoin2(appraiseRespBean.getData().getCoin());
                }
            }
        });
    }

    /**
     * Any nonzero shoppraise counts as already reviewed and is persisted; the rows are refreshed
     * whatever the answer.
     */
    private void requestPraiseInfo() {
        if (appraised) {
            return;
        }
        PetReqBean reqBean = new PetReqBean("shoppraise");
        reqBean.action = "info";
        HttpManager.subscribeWithProgress(this, HttpManager.createService(PayApi.class).request(reqBean), new RequestCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                AppraiseInfoRespBean respBean = new Gson().fromJson(msg, AppraiseInfoRespBean.class);
                if (respBean.getData().getShoppraise() != 0) {
                    SpUtils.put(NetConfig.PRAISED_KEY, true);
                    appraised = true;
                }
                refreshStatus();
            }
        });
    }

    /**
     * Runs only when no sign-in data came with the intent. The reply replaces signInfo so later
     * refreshes use it, and any nonzero checkin counts as signed.
     */
    private void requestSignInfo() {
        PetReqBean reqBean = new PetReqBean("dailyreward");
        reqBean.action = "info";
        HttpManager.subscribeWithProgress(this, HttpManager.createService(PayApi.class).request(reqBean), new RequestCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                signInfo = new Gson().fromJson(msg, SignInfoRespBean.class);
                signed = signInfo.getData().getCheckin() != 0;
                refreshStatus();
            }
        });
    }

    private void bindClicks() {
        signLayout.setOnClickListener(this::onSignClick);
        boxLayout.setOnClickListener(this::onBoxClick);
        appraiseLayout.setOnClickListener(this::onAppraiseClick);
    }

    private void bindViews() {
        signLayout = findViewById(R.id.rl_sign);
        boxLayout = findViewById(R.id.rl_box);
        appraiseLayout = findViewById(R.id.rl_appraise);

        signText = findViewById(R.id.tv_task_sign);
        boxText = findViewById(R.id.tv_task_box_get);
        appraiseText = findViewById(R.id.tv_task_appraise);
        // Data passed by start is used first. Otherwise a cached copy, which may be null and which
        // refreshStatus guards against, is shown while a fresh request runs.
        signInfo = (SignInfoRespBean) getIntent().getSerializableExtra("params1");
        if (signInfo == null) {
            signInfo = (SignInfoRespBean) SpUtils.getObject("sign_info_respbean");
            requestSignInfo();
        }
    }

    private void onSignClick(View view) {
        if (signed) {
            return;
        }
        if (LoginHelper.redirectToLoginIfVisitor()) {
            return;
        }
        MobclickAgent.onEvent(this, "TASK_SHARE", "TASK_SHARE");
        signDialog = new SignDialog(this, null);
        signDialog.setOnDismissListener(this);
        signDialog.show();
    }

    private void onBoxClick(View view) {
        if (boxClaimed) {
            return;
        }
        if (LoginHelper.redirectToLoginIfVisitor()) {
            return;
        }
        // seconds left until the box can be opened
        boxCountdown = SpUtils.get("time_box_current_progress", System.currentTimeMillis() / 1000).longValue() - System.currentTimeMillis() / 1000;
        // The stored value is the epoch second at which the box opens; with nothing stored the
        // default is now, which gives 0. Example: a stored value of now+90 gives 90, and a time
        // already past gives a negative value that is clamped to 0 here.
        if (boxCountdown < 0) {
            boxCountdown = 0;
        }
        MobclickAgent.onEvent(this, "TASK_SHARE", "TASK_SHARE");
        boxDialog = new GetCoinDialog(this, boxCountdown);
        boxDialog.setOnDismissListener(this);
        boxDialog.show();
    }

    private void onAppraiseClick(View view) {
        if (appraised) {
            return;
        }
        if (LoginHelper.redirectToLoginIfVisitor()) {
            return;
        }
        MobclickAgent.onEvent(this, "TASK_SHARE", "TASK_SHARE");
        requestPraise();
    }

    /**
     * Starts from whatever activity tops the ActivityStack, passing sign-in data as the extra
     * params1 that bindViews reads back.
     */
    public static void start(SignInfoRespBean respBean) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), TaskActivity.class);
        intent.putExtra("params1", respBean);
        ActivityStack.getInstance().getTopActivity().startActivity(intent);
    }

    @Override
    protected TitleConfig buildTitleConfig() {
        return new TitleConfig(createIconAction(R.mipmap.ic_back_black, this::finish), "");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        refreshStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshStatus();
    }

    /**
     * Only ever switches a row to its checked look and never back, so a row shown as done stays
     * done for this activity's life.
     */
    public void refreshStatus() {
        if (signInfo != null) {
            signed = signInfo.getData().getCheckin() != 0;
        }
        boxClaimed = isSavedToday(NetConfig.BOX_CLAIMED_DATE_KEY);
        appraised = SpUtils.get(NetConfig.PRAISED_KEY, false);
        if (signed) {
            showSignedIn();
        }
        if (boxClaimed) {
            // Resource 0 clears the button background so only the check icon and text remain.
            boxText.setBackgroundResource(0);
            boxText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.ic_checked), null, null, null);
            boxText.setText("已领取");
        }
        if (appraised) {
            appraiseText.setBackgroundResource(0);
            appraiseText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.ic_checked), null, null, null);
            appraiseText.setText("已评价");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task);
        bindViews();
        bindClicks();
        // Runs after bindViews because its reply calls refreshStatus, which needs the text views.
        requestPraiseInfo();
    }

    public void showSignedIn() {
        signText.setBackgroundResource(0);
        signText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.ic_checked), null, null, null);
        signText.setText("已签到");
    }
}

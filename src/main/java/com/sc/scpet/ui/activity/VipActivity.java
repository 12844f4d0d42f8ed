/*
 * Shows the VIP page with the user's avatar and name, three discounted packages and, when a price
 * is passed in, a row to buy a single pet. Launched for a result through start, it binds views,
 * reads its four extras, wires clicks and can open the pet purchase at once. It then reports the
 * entry and fetches membership from the server. Membership lives in UserInfoManager, and
 * refreshVipState hides the package list for members, first from cached data and again after the
 * server reply updates and saves it. All pay entry points open PayVipDialog, except the single-pet
 * row, which uses PayPetDialog.
 */
package com.sc.scpet.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.commonutils.ImageLoader;
import com.common.commonutils.activity.ActivityStack;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.utils.AppUtils;
import com.common.commonutils.utils.ScreenUtils;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.dialog.PayPetDialog;
import com.sc.scpet.ui.dialog.PayVipDialog;
import com.sc.scpet.ui.model.PetReqBean;
import com.sc.scpet.ui.model.VipInfoRespBean;
import com.umeng.analytics.MobclickAgent;

import api.PayApi;

public class VipActivity extends PetBaseActivity {
    private LinearLayout vipLayout;
    private ImageView avatarView;
    private LinearLayout package1Layout;
    private LinearLayout package3Layout;
    private LinearLayout package9Layout;
    private LinearLayout buyLayout;
    private LinearLayout buyPetLayout;
    private TextView nicknameText;
    private TextView expiredText;
    private TextView renewText;
    private TextView package1Text;
    private TextView package3Text;
    private TextView package9Text;
    private TextView buyText;
    private Button payButton;

    private String petId;
    private String price;
    private boolean autoPayPet;
    private String extraInfo;

    /**
     * Stays 0 until a package tile is tapped, then becomes 1, 3 or 9; the VIP row, renew text and
     * pay button all pass it to PayVipDialog.
     */
    private int selectedPackage = 0;

    private void onVipLayoutClick(View view) {
        PayVipDialog.show(selectedPackage);
    }

    private void onServiceClick(View view) {
        AppUtils.openQQChat(this);
    }

    private void onRenewClick(View view) {
        PayVipDialog.show(selectedPackage);
    }

    private void onPayButtonClick(View view) {
        PayVipDialog.show(selectedPackage);
    }

    /**
     * The extras params1 to params4 carry the pet id, price, auto-open flag and extra data that
     * readIntentParams reads back. finishWithResult returns RESULT_OK for the caller's req code.
     */
    public static void start(String petId, String price, int req, boolean autoOpenPayDialog, String extra) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), VipActivity.class);
        intent.putExtra("params1", petId);
        intent.putExtra("params2", price);
        intent.putExtra("params3", autoOpenPayDialog);
        intent.putExtra("params4", extra);
        ActivityStack.getInstance().getTopActivity().startActivityForResult(intent, req);
    }

    /**
     * Reports the ENTER_VIP scene without a progress indicator; the reply is ignored.
     */
    private void reportEnterVip() {
        PetReqBean reqBean = new PetReqBean("openscene");
        reqBean.scene = "ENTER_VIP";
        reqBean.content = "ENTER_VIP";
        HttpManager.subscribe(HttpManager.createService(PayApi.class).request(reqBean), new RequestCallback<String>() {
            @Override
            public void onSuccess(String msg) {
            }
        });
    }

    private void resetPackageBackgrounds() {
        package1Layout.setBackgroundResource(R.mipmap.ic_blue_bg);
        package3Layout.setBackgroundResource(R.mipmap.ic_blue_bg);
        package9Layout.setBackgroundResource(R.mipmap.ic_blue_bg);
    }

    private void requestVipInfo() {
        HttpManager.subscribeWithProgress(this, HttpManager.createService(PayApi.class).request(new PetReqBean("vipinfo")), new RequestCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                VipInfoRespBean vipInfoRespBean = new Gson().fromJson(msg, VipInfoRespBean.class);
                // An empty vip value or a negative lasttime counts as no membership and stores vip
                // 0. Otherwise the level and a formatted expiry are stored and the view is
                // refreshed, and the user info is saved in both cases.
                if (TextUtils.isEmpty(vipInfoRespBean.getData().getVip()) || vipInfoRespBean.getData().getLasttime() < 0) {
                    UserInfoManager.setVip2("0");
                } else {
                    UserInfoManager.setVip2(vipInfoRespBean.getData().getVip());
                    String expiredTime = vipInfoRespBean.getData().getExpiredtime();
                    // insert dashes after the year and month digits
                    StringBuilder stringBuilder = new StringBuilder(expiredTime);
                    // Example: YYYYMMDD becomes YYYY-MMDD and then YYYY-MM-DD, because the second
                    // offset counts the dash already added. expiredtime needs at least 6
                    // characters, or the second insert throws.
                    stringBuilder.insert(4, "-").insert(7, "-");
                    UserInfoManager.setVipExpiredTime2(stringBuilder.toString());
                    refreshVipState();
                }
                UserInfoManager.getInstance().saveUserInfo(UserInfoManager.getInstance().getUserInfo());
            }
        });
    }

    /**
     * Must run after bindViews because it toggles payButton and buyLayout: a non-empty price shows
     * the single-pet buy row instead of the pay button.
     */
    private void readIntentParams() {
        petId = getIntent().getStringExtra("params1");
        price = getIntent().getStringExtra("params2");
        autoPayPet = getIntent().getBooleanExtra("params3", false);
        extraInfo = getIntent().getStringExtra("params4");

        if (!TextUtils.isEmpty(price)) {
            payButton.setVisibility(View.GONE);
            buyLayout.setVisibility(View.VISIBLE);
        } else {
            payButton.setVisibility(View.VISIBLE);
            buyLayout.setVisibility(View.GONE);
        }
        buyText.setText(price + "元  购买单个");

    }

    /**
     * Runs after readIntentParams so that autoPayPet is known, and after the buy listener is
     * attached, before the simulated click that opens the pet purchase at once.
     */
    private void bindClicks() {
        package1Layout.setOnClickListener(this::onPackage1Click);
        package3Layout.setOnClickListener(this::onPackage3Click);
        package9Layout.setOnClickListener(this::onPackage9Click);
        buyPetLayout.setOnClickListener(this::onBuyPetClick);

        vipLayout.setOnClickListener(this::onVipLayoutClick);
        findView(R.id.tv_qq).setOnClickListener(this::onServiceClick);
        renewText.setOnClickListener(this::onRenewClick);
        payButton.setOnClickListener(this::onPayButtonClick);

        if (autoPayPet) {
            buyPetLayout.performClick();
        }
    }

    private void bindViews() {
        avatarView = findViewById(R.id.iv_head);
        nicknameText = findViewById(R.id.tv_nickname);
        expiredText = findViewById(R.id.tv_expiredtime);
        renewText = findViewById(R.id.tv_renew);
        buyText = findViewById(R.id.tv_buy);
        buyLayout = findViewById(R.id.ll_buy);
        buyPetLayout = findViewById(R.id.ll_buy_pet);
        vipLayout = findViewById(R.id.ll_vip);
        package1Layout = findViewById(R.id.ll_package_1);
        package3Layout = findViewById(R.id.ll_package_3);
        package9Layout = findViewById(R.id.ll_package_9);

        package1Text = findViewById(R.id.tv_package1);
        package3Text = findViewById(R.id.tv_package3);
        package9Text = findViewById(R.id.tv_package9);
        payButton = findViewById(R.id.bt);

        ImageLoader.loadCircleUrl(this, UserInfoManager.getHeadImg(), R.mipmap.ic_mine_head_default, avatarView);
        nicknameText.setText(UserInfoManager.getNickname());
        // setFlags replaces all paint flags, so anti-aliasing is set again along with the
        // strike-through on the original prices.
        package1Text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        package3Text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        package9Text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


        // This first pass uses cached user info; requestVipInfo refreshes again when the server
        // reports a membership.
        refreshVipState();
    }

    /**
     * Vip 0 leaves the layout unchanged. Any other level hides the package choices; level 9 also
     * hides the pay button and the bottom bar, while other levels relabel the button for renewal.
     */
    private void refreshVipState() {
        if (!UserInfoManager.getVip2().equals("0")) {
            payButton.setVisibility(View.VISIBLE);
            if (UserInfoManager.getVip2().equals("9")) {
                payButton.setVisibility(View.INVISIBLE);
                findView(R.id.rl_bottom).setVisibility(View.GONE);
            } else {
                payButton.setText("续费");
            }
            findView(R.id.iv_package_text).setVisibility(View.GONE);
            findView(R.id.ll_package).setVisibility(View.GONE);
        }
    }

    /**
     * Each tile records its level, turns pink against blue siblings and clicks the VIP row, which
     * opens PayVipDialog with that level.
     */
    private void onPackage1Click(View view) {
        selectedPackage = 1;
        resetPackageBackgrounds();
        package1Layout.setBackgroundResource(R.mipmap.ic_pink_bg);
        vipLayout.performClick();
    }

    private void onPackage3Click(View view) {
        selectedPackage = 3;
        resetPackageBackgrounds();
        package3Layout.setBackgroundResource(R.mipmap.ic_pink_bg);
        vipLayout.performClick();
    }

    private void onPackage9Click(View view) {
        selectedPackage = 9;
        resetPackageBackgrounds();
        package9Layout.setBackgroundResource(R.mipmap.ic_pink_bg);
        vipLayout.performClick();
    }

    private void onBuyPetClick(View view) {
        PayPetDialog.newInstance(petId, price, extraInfo);
    }

    /**
     * Public wrapper over requestVipInfo so other code can refetch and redraw the membership
     * state.
     */
    public void reloadVipInfo() {
        requestVipInfo();
    }

    @Override
    protected TitleConfig buildTitleConfig() {
        return new TitleConfig(createCloseAction(), "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vip);
        // The title view is 28dp tall to fit the VIP title image.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(28.0F));
        this.getTitleBar().getTitleTextView().setLayoutParams(params);
        this.getTitleBar().getTitleTextView().setBackgroundResource(R.mipmap.ic_vip_title);
        bindViews();
        readIntentParams();
        bindClicks();
        reportEnterVip();
        requestVipInfo();
        MobclickAgent.onEvent(this, "ENTER_VIP", "ENTER_VIP");
    }

    public void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }
}

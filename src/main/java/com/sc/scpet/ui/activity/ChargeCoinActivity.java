/*
 * Coin top-up screen: it shows the balance held in UserInfoManager and opens a PayDialog for 6, 12
 * or 20 when one of three images is tapped. On creation it replaces the title text with an image
 * and logs ENTER_COIN both to Umeng analytics and to the server as an openscene request.
 * refreshBalance fetches the balance again, stores it in UserInfoManager and redraws it.
 */
package com.sc.scpet.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.utils.ScreenUtils;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.dialog.PayDialog;
import com.sc.scpet.ui.model.ChargeCoinRespBean;
import com.sc.scpet.ui.model.PetReqBean;
import com.umeng.analytics.MobclickAgent;

import api.PayApi;

/**
 * 充值金币
 */
public class ChargeCoinActivity extends PetBaseActivity {

    private TextView          balanceView;
    private ImageView         coin5View;
    private ImageView         coin10View;
    private ImageView         coin20View;


    /**
     * 加载金币余额
     */
    private void loadCoinInfo() {
        // Requests coininfo with a progress indicator and parses the reply by hand; the coin value
        // is written to UserInfoManager first and then read back for display.
        HttpManager.subscribeWithProgress(this, HttpManager.createService(PayApi.class).sendRequest(new PetReqBean("coininfo")), new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ChargeCoinRespBean objectResult = new Gson().fromJson(result, ChargeCoinRespBean.class);
                UserInfoManager.setCoin2(objectResult.getData().getCoin());
                balanceView.setText(UserInfoManager.getCoin2());
            }
        });
    }

    /**
     * 绑定事件
     */
    private void bindClicks() {
        // View names and amounts differ: coin5View pays 6, coin10View 12 and coin20View 20.
        coin5View.setOnClickListener(view -> payCoins6(view));
        coin10View.setOnClickListener(view -> payCoins12(view));
        coin20View.setOnClickListener(view -> payCoins20(view));
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        balanceView = findViewById(R.id.tv_balance);

        coin5View = findViewById(R.id.iv_5);
        coin10View = findViewById(R.id.iv_10);
        coin20View = findViewById(R.id.iv_20);

        // Shows the stored balance straight away; it changes only when refreshBalance reloads it.
        balanceView.setText(UserInfoManager.getCoin2());

    }


    private static void payCoins6(View view) {
        PayDialog.newInstance(6);
    }

    private static void payCoins12(View view) {
        PayDialog.newInstance(12);
    }

    private static void payCoins20(View view) {
        PayDialog.newInstance(20);
    }

    private void reportEnterCoin() {
        // openscene request with ENTER_COIN as both scene and content; the reply is ignored.
        PetReqBean reqBean = new PetReqBean("openscene");
        reqBean.scene = "ENTER_COIN";
        reqBean.content = "ENTER_COIN";
        HttpManager.subscribe(HttpManager.createService(PayApi.class).sendRequest(reqBean), new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }
        });
    }


    @Override
    protected TitleConfig buildTitleConfig() {
        return new TitleConfig(createIconAction(R.mipmap.ic_back_black, this::finish), "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_charge_coin);
        // The title text view gets a fixed 23dp height and an image background in place of text,
        // since the title string is empty.
        getTitleBar().getTitleTextView().setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(23.0F)));
        getTitleBar().getTitleTextView().setBackgroundResource(R.mipmap.ic_charge_coin_title);

        initViews();
        bindClicks();

        MobclickAgent.onEvent(this, "ENTER_COIN", "ENTER_COIN");
        reportEnterCoin();
    }

    /**
     * Public entry point for reloading the balance from the server.
     */
    public void refreshBalance() {
        loadCoinInfo();
    }
}

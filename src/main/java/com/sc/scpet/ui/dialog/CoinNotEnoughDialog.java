/*
 * Tells the user that their coins fall short of a price and offers three ways to get more:
 * charging coins, joining VIP or doing tasks. The price and the source come in through the
 * constructor. When the dialog is first created, the price and the current balance from
 * UserInfoManager are written into the layout. Every button click, the close icon included, ends
 * by dismissing.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.commonutils.IntentUtils;
import com.common.commonutils.net.users.UserInfoManager;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.ChargeCoinActivity;
import com.sc.scpet.ui.activity.TaskActivity;
import com.sc.scpet.ui.activity.VipActivity;
import com.umeng.analytics.MobclickAgent;

public class CoinNotEnoughDialog extends Dialog implements View.OnClickListener {
    private TextView tvCoin;
    private Button btCharge;
    private TextView tvVip;
    private Button btTask;
    private ImageView ivClose;
    private TextView tvPrice;

    private int price;

    private String source;

    private TextView tvBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coin_not_enough);

        // Touches outside are ignored, but the back key still cancels because the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        initViews();


    }

    private void initViews() {
        tvCoin = findViewById(R.id.tv_coin);
        btCharge = findViewById(R.id.bt_charge);
        btCharge.setOnClickListener(this);
        tvVip = findViewById(R.id.tv_vip);
        tvVip.setOnClickListener(this);
        btTask = findViewById(R.id.bt_task);
        btTask.setOnClickListener(this);
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        tvPrice = findViewById(R.id.tv_price);
        tvBalance = findViewById(R.id.tv_balance);

        // price is set in the constructor, which always runs before onCreate, so the text shows
        // the value the caller passed.
        tvPrice.setText(String.valueOf(price));
        tvBalance.setText(UserInfoManager.getCoin2());
    }


    /**
     * Used only as the context for the analytics event on the VIP click.
     */
    private Activity activity;

    public CoinNotEnoughDialog(@NonNull Activity host, String source, int price) {
        super(host, R.style.dialog);
        activity = host;
        this.source = source;
        this.price = price;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_charge:
                IntentUtils.startActivity(ChargeCoinActivity.class);
                break;
            case R.id.tv_vip:
                MobclickAgent.onEvent(activity, "DETAIL_JOIN_VIP", "DETAIL_JOIN_VIP");
                IntentUtils.startActivity(VipActivity.class);
                break;
            case R.id.bt_task:
                IntentUtils.startActivity(TaskActivity.class);
                break;
        }

        // This runs after the switch for every registered view, so the close icon, which has no
        // case of its own, simply dismisses.
        dismiss();
    }
}

/*
 * Tells the user their coin balance is too low, shows the current balance, and offers a charge
 * button that opens ChargeCoinActivity and then dismisses. The close icon and the back key dismiss
 * it, but a tap outside does not. Views are looked up in initViews after setContentView, and the
 * balance is read once in onCreate, so it is not refreshed while the dialog stays open.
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

public class CoinNeedChargeDialog extends Dialog {

    private Activity activity;

    private TextView coinText;
    private Button chargeButton;
    private ImageView closeImage;

    public CoinNeedChargeDialog(@NonNull Activity activity) {
        super(activity, R.style.dialog);

        this.activity = activity;
    }

    private void initViews() {
        coinText = findViewById(R.id.tv_coin);
        chargeButton = findViewById(R.id.bt_charge);
        closeImage = findViewById(R.id.iv_close);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onChargeClick(View view) {
        // Starts the charge screen through IntentUtils, without the host activity, and then closes
        // this dialog.
        IntentUtils.startActivity(ChargeCoinActivity.class);
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coin_need_charge);
        // Outside taps are ignored so the user has to choose close or charge, while back still
        // cancels.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        initViews();

        coinText.setText("爱心币不足\n您的爱心币仅有" + UserInfoManager.getCoin2());

        closeImage.setOnClickListener(this::onCloseClick);
        chargeButton.setOnClickListener(this::onChargeClick);

    }

}

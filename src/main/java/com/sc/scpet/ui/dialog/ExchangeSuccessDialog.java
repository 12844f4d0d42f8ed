/*
 * Confirms a coin exchange by showing the amount exchanged, and on any dismissal tells a
 * LuckyTurnTableActivity host to refresh its coin balance. The close icon and the confirm button
 * both just dismiss. Because the refresh lives in dismiss, back presses and outside taps trigger
 * it too.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.scpet.R;
import com.sc.scpet.ui.activity.LuckyTurnTableActivity;

public class ExchangeSuccessDialog extends Dialog {

    private Activity activity;
    /**
     * Kept as text and concatenated as given: for example "50" places 50 between the two fixed
     * phrases of the message.
     */
    private String coinCount;

    private ImageView closeButton;
    private TextView coinText;
    private Button confirmButton;

    public ExchangeSuccessDialog(Activity activity, String coinCount) {
        super(activity, R.style.dialog);

        this.activity = activity;
        this.coinCount = coinCount;
    }

    private void initViews() {
        closeButton = findViewById(R.id.iv_close);
        coinText = findViewById(R.id.tv_coin_num);
        confirmButton = findViewById(R.id.bt);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Hosts of any other activity type get no refresh, and the check keeps the cast from
        // throwing.
        if (activity instanceof LuckyTurnTableActivity) {
            ((LuckyTurnTableActivity) activity).refreshCoinBalance();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coin);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        initViews();
        coinText.setText("恭喜您成功换取" + coinCount + "爱心币");

        closeButton.setOnClickListener(this::onCloseClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }
}

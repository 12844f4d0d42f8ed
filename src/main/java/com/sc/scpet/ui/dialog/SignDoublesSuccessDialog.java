/*
 * Shows the count passed to the constructor in its number text. The OK button, close icon, back
 * key and outside taps all simply close it.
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

/**
 * 签到加倍成功弹框
 */
public class SignDoublesSuccessDialog extends Dialog {
    /**
     * Bound in bindViews, which onCreate calls only after setContentView.
     */
    private TextView numText;
    private Button okButton;
    private ImageView closeIcon;

    private int count;

    public SignDoublesSuccessDialog(Activity activity, int count) {
        super(activity, R.style.dialog);

        this.count = count;
    }

    private void bindViews() {
        numText = findViewById(R.id.tv_num);
        okButton = findViewById(R.id.bt_ok);
        closeIcon = findViewById(R.id.iv_close);

        // Shown as a plain integer with no formatting, e.g. 20 appears as "20".
        numText.setText(String.valueOf(count));

        okButton.setOnClickListener(this::onOkClick);
        closeIcon.setOnClickListener(this::onCloseClick);
    }

    private void onOkClick(View view) {
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_doubles_success);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        bindViews();
    }
}

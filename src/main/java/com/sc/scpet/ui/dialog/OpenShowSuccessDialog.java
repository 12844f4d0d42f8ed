/*
 * Shows a confirmation that the show stage was opened; the close icon, back or an outside touch
 * closes it. onClick checks the view id, so the close icon is the only click it reacts to.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.sc.scpet.R;

/**
 * 打开秀台成功对话框
 */
public class OpenShowSuccessDialog extends Dialog implements View.OnClickListener  {

    private Activity activity;
    private ImageView closeButton;

    public OpenShowSuccessDialog(@NonNull Activity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_show_success);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
    }

    /**
     * 初始化views
     */
    private void initViews() {
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }
}

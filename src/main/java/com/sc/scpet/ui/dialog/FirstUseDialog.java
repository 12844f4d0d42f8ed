/*
 * Welcome dialog for first use: closing it only dismisses, while confirming dismisses and then
 * opens LoginActivity; tapping outside or pressing back also closes it.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.common.commonutils.IntentUtils;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.LoginActivity;

public class FirstUseDialog extends Dialog {
    private ImageView ivClose;
    private Button btConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first_use);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        initViews();
    }

    private void initViews() {
        ivClose = findViewById(R.id.iv_close);
        btConfirm = findViewById(R.id.bt);

        ivClose.setOnClickListener(v -> onCloseClick(v));
        btConfirm.setOnClickListener(v -> onConfirmClick(v));
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        // Dismissing comes first so the dialog is already closed when the login screen opens.
        dismiss();

        IntentUtils.startActivity(LoginActivity.class);
    }

    public FirstUseDialog(Activity activity) {
        super(activity, R.style.dialog);
    }
}

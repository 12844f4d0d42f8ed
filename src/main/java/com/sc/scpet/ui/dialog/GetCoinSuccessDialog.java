/*
 * Shows a closable dialog with the number of coins just claimed, which the constructor passes in;
 * the close icon, back or a touch outside closes it.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.scpet.R;

/**
 * 领取金币成功对话框
 */
public class GetCoinSuccessDialog extends Dialog  {

    private Activity activity;
    private ImageView closeButton;
    /**
     * 领取的金币数 * 
     */
    private int number;
    
    private TextView numberText;

    public GetCoinSuccessDialog(Activity activity, int number) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.number = number;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_getcoin_success);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
    }

    /**
     * 初始化views
     */
    private void initViews() {
        numberText = findViewById(R.id.tv_num);
        closeButton = findViewById(R.id.iv_close);
        // String.valueOf is needed because setText with a bare int would be read as a string
        // resource id rather than as text.
        numberText.setText(String.valueOf(this.number));
        closeButton.setOnClickListener(v -> onCloseClick(v));
    }

    //close点击
    private void onCloseClick(View view) {
        dismiss();
    }

}

/*
 * Shows how many reward units a new user receives, using the count fixed at construction. Both the
 * receive and the close icons only dismiss; nothing in this class grants the reward itself.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.scpet.R;

public class NewUserRewardDialog extends Dialog {
    private ImageView ivReceive;
    private ImageView ivClose;
    private TextView tvNum;

    private int rewardCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_user_reward);

        setCanceledOnTouchOutside(false);
        // Neither outside touches nor the back key close it, so the two icons are the only ways
        // out.
        setCancelable(false);

        initViews();

        ivReceive.setOnClickListener(v -> onReceiveClick(v));
        ivClose.setOnClickListener(v -> onCloseClick(v));
    }

    private void initViews() {
        ivReceive = findViewById(R.id.iv_receive);
        ivClose = findViewById(R.id.iv_close);
        tvNum = findViewById(R.id.tv_num);

        // String.valueOf is needed because setText with an int would be read as a string resource
        // id.
        tvNum.setText(String.valueOf(rewardCount));
    }

    private void onReceiveClick(View v) {
        dismiss();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    public NewUserRewardDialog(Activity activity, int rewardCount) {
        super(activity, R.style.dialog);
        this.rewardCount = rewardCount;
    }
}

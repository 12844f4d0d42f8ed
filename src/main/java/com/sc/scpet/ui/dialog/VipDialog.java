/*
 * Prompts the user to join VIP. Ok checks login through LoginHelper before opening VipActivity,
 * cancel only closes, and either button ends with the dialog closed.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.common.commonutils.IntentUtils;
import com.common.commonutils.net.users.LoginHelper;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.VipActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Vip对话框
 */
public class VipDialog extends Dialog {

    private Activity activity;

    public VipDialog(Activity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;
    }
    private ImageView ok,cancel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
    }

    private void initViews() {
        ok = findViewById(R.id.ok);
        cancel = findViewById(R.id.cancel);

        ok.setOnClickListener(v -> onOkClick(v));
        cancel.setOnClickListener(v -> onCancelClick(v));
    }

    //ok点击
    private void onOkClick(View view) {
        checkAndJoinVip();
    }

    //cancel点击
    private void onCancelClick(View view) {
        dismiss();
    }

    //校验登录并加入vip
    private void checkAndJoinVip() {
        // A true result from redirectToLoginIfVisitor skips both the analytics event and
        // VipActivity; dismiss runs in either case.
        if(!LoginHelper.redirectToLoginIfVisitor()) {
            MobclickAgent.onEvent(activity, "SET_JOIN_VIP", "SET_JOIN_VIP");
            IntentUtils.startActivity(VipActivity.class);
        }
        dismiss();
    }
}

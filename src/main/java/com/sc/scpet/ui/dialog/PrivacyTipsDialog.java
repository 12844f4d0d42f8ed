/*
 * Asks the user to accept the service agreement and privacy policy, and back or an outside touch
 * cannot close it. Agreeing requires the checkbox to be ticked and stores is_first_show_privacy as
 * false. Disagreeing opens a TipsDialog, whose answer goes to onPrivacyConfirm.
 */
package com.sc.scpet.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.common.commonutils.utils.SpUtils;
import com.common.commonutils.utils.ToastUtils;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.PrivacyWebActivity;

/**
 * 隐私弹窗
 */
public class PrivacyTipsDialog extends Dialog {

    private TextView tv_service;
    private TextView tv_privacy;
    private CheckBox cb;
    private TextView tv_cancel;
    private TextView tv_agree;

    public PrivacyTipsDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_tips);
        // Both are turned off, so the user must choose agree or disagree to leave the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        tv_service = findViewById(R.id.tv_service);
        tv_privacy = findViewById(R.id.tv_privacy);
        cb = findViewById(R.id.cb);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_agree = findViewById(R.id.tv_agree);
        bindListeners();//设置监听
    }
    //监听
    private void bindListeners() {
        tv_service.setOnClickListener(v -> openServicePage(v));
        tv_privacy.setOnClickListener(v -> openPrivacyPage(v));
        tv_cancel.setOnClickListener(v -> onDisagreeClick(v));
        tv_agree.setOnClickListener(v -> onAgreeClick(v));
    }

    //打开服务协议页面
    private static void openServicePage(View view) {
        PrivacyWebActivity.openUserAgreement();
    }

    //打开隐私协议页面
    private static void openPrivacyPage(View view) {
        PrivacyWebActivity.openPrivacyPolicy();
    }

    /**
     * The tips dialog always closes; with confirm true this dialog stays open to be read again,
     * and with confirm false it closes and the process is killed.
     */
    private void onPrivacyConfirm(Dialog dialog, boolean confirm) {
        dialog.dismiss();
        if (!confirm) {
            dismiss();
            //关闭整个程序
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    //不同意点击
    private void onDisagreeClick(View view) {
        new TipsDialog(getContext(),
                "温馨提示",
                "如果您仍不同意本服务协议和隐私条款,我们将无法为您提供服务。", (dialog, confirm) -> onPrivacyConfirm(dialog, confirm))
                .setOkText("再次查看").show();
    }

    //同意点击
    private void onAgreeClick(View view) {
        // When the box is unticked, a toast is shown, nothing is saved and the dialog stays open.
        if (!cb.isChecked()) {
            ToastUtils.show("请先阅读并同意以上协议");
            return;
        }
        // Only this path writes the flag; disagreeing ends the process without saving it.
        SpUtils.put("is_first_show_privacy", Boolean.FALSE);
        dismiss();
    }


}

/*
 * Asks whether to unlock an item. The OK action is handed to an UnlockCallback, and the VIP action
 * opens VipActivity for logged-in users. The close icon and the VIP button always dismiss, while
 * OK dismisses only when a callback is present.
 */
package com.sc.scpet.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.common.commonutils.IntentUtils;
import com.common.commonutils.net.users.LoginHelper;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.VipActivity;

public class UnlockWpDialog extends Dialog {
    private ImageView ivClose;
    private Button btOk;
    private Button btVip;
    private UnlockCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unlockwp);

        ivClose = findViewById(R.id.iv_close);
        btOk = findViewById(R.id.bt_ok);
        btVip = findViewById(R.id.bt_vip);

        bindListeners();
    }

    private void bindListeners() {
        ivClose.setOnClickListener(v -> onCloseClick(v));
        btOk.setOnClickListener(v -> onOkClick(v));
        btVip.setOnClickListener(v -> onVipClick(v));
    }

    private void onVipClick(View v) {
        if (!LoginHelper.redirectToLoginIfVisitor())
            IntentUtils.startActivity(VipActivity.class);

        dismiss();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onOkClick(View v) {
        // With no callback, as when the dialog is built through the theme-only constructor, OK
        // does nothing and the dialog stays open.
        if (callback != null) {
            callback.unlock();
            dismiss();
        }
    }

    public UnlockWpDialog(Context context, UnlockCallback callback) {
        // Chains to the theme constructor with the shared dialog style, then stores the callback.
        this(context, R.style.dialog);

        this.callback = callback;
    }

    public UnlockWpDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The caller implements this to perform the unlock when the user presses OK.
     */
    public interface UnlockCallback {
        public void unlock();
    }
}

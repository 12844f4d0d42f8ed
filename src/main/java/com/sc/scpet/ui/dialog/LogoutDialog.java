/*
 * Asks the user to confirm logging out. Close and cancel just dismiss, while OK passes the dialog
 * and true to the listener. OK does not dismiss by itself, so the listener owns closing the dialog
 * and any logout work that follows; with a null listener OK does nothing.
 */
package com.sc.scpet.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sc.scpet.R;

public class LogoutDialog extends Dialog {

    private OnConfirmListener listener;
    private Context context;
    private ImageView closeButton;
    private Button cancelButton;
    private Button okButton;

    public LogoutDialog(Context context, OnConfirmListener listener) {
        super(context, R.style.dialog);

        this.context = context;
        this.listener = listener;
    }

    private void initViews() {
        okButton = findViewById(R.id.bt_ok);
        cancelButton = findViewById(R.id.bt_cancel);
        closeButton = findViewById(R.id.iv_close);

        closeButton.setOnClickListener(this::onCloseClick);
        cancelButton.setOnClickListener(this::onCancelClick);
        okButton.setOnClickListener(this::onOkClick);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Only true is ever reported; declining shows up as a plain dismissal, not a callback.
     */
    private void onOkClick(View view) {
        if (listener != null) {
            listener.onResult(this, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        initViews();
    }

    public interface OnConfirmListener {
        /**
         * ok is always true from this dialog, and the dialog is passed so the listener can dismiss
         * it.
         */
        void onResult(Dialog dialog, boolean ok);
    }
}

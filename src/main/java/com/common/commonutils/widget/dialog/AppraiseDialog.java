/*
 * Shows a rating prompt built from the lock_dialog_appraise layout. The OK view opens the market
 * detail page for this app's own package through AppMarketUtils and then dismisses, while the
 * close icon only dismisses. onCreate inflates the layout before initViews and setListeners,
 * because findViewById returns the views only after setContentView, and touches outside the dialog
 * do not cancel it.
 */
package com.common.commonutils.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.commonutils.AppMarketUtils;
import com.common.commonutils.R;

public class AppraiseDialog extends Dialog {
    private ImageView closeView;
    private TextView okView;

    public AppraiseDialog(Context context) {
        // Uses the library's dialog style; the second constructor lets callers supply another
        // theme.
        super(context, R.style.dialog);
    }

    public AppraiseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    private void setListeners() {
        closeView.setOnClickListener(this::onCloseClick);
        okView.setOnClickListener(this::onOkClick);
    }

    private void initViews() {
        closeView = findViewById(R.id.iv_close);
        okView = findViewById(R.id.tv_ok);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onOkClick(View view) {
        AppMarketUtils.openMarketDetail(getContext(), getContext().getPackageName());
        dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_dialog_appraise);
        setCanceledOnTouchOutside(false);
        initViews();
        setListeners();
    }
}

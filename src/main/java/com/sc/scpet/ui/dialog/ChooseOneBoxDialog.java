/*
 * Shows a fixed layout with no data. Only the close icon, the back key or a tap outside dismisses
 * it.
 */
package com.sc.scpet.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sc.scpet.R;

public class ChooseOneBoxDialog extends Dialog {

    public ChooseOneBoxDialog(Context context) {
        super(context, R.style.dialog);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_one_box);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Set after setContentView, since findViewById needs the inflated layout.
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
    }
}

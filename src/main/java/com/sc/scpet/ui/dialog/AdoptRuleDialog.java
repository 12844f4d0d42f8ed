/*
 * Shows a fixed rules layout in the app's dialog style, closed by its close icon, a touch outside
 * or the back key, and holds no state of its own.
 */
package com.sc.scpet.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sc.scpet.R;

public class AdoptRuleDialog extends Dialog {

    public AdoptRuleDialog(Context context) {
        super(context, R.style.dialog);
    }


    private void onCloseClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_adopt_rule);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(v));
    }
}

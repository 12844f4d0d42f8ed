/*
 * Prompts for the overlay permission: tapping the OK view asks PetManager to start the overlay
 * permission request for the host activity and then dismisses. Back presses and outside taps close
 * the dialog without requesting.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sc.scpet.R;
import com.sc.scpet.PetManager;

public class PermissionDialog extends Dialog {

    private ImageView okView;
    private Activity activity;

    public PermissionDialog(Activity activity) {
        super(activity, R.style.dialog);

        this.activity = activity;
    }

    /**
     * The request uses the activity kept from construction, not the dialog's own context, and is
     * made before dismissing.
     */
    private void grantPermission() {
        PetManager.getInstance().requestOverlayPermission(activity);
        dismiss();
    }

    private void initViews() {
        okView = findViewById(R.id.ok);
    }

    private void onOkClick(View view) {
        grantPermission();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        initViews();
        okView.setOnClickListener(this::onOkClick);
    }
}

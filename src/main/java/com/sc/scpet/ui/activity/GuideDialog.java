/*
 * Shows a guide dialog whose OK button closes it. The guide is marked finished in PetManager only
 * if the hide box is checked at that moment. PreviewDialog checks that flag, so closing with the
 * box unchecked lets the guide appear again after a later open.
 */
package com.sc.scpet.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.sc.scpet.R;
import com.sc.scpet.PetManager;

public class GuideDialog extends Dialog {

    static final String TAG = "GuideDialog";

    CheckBox hideCheckBox;

    ImageView okButton;

    public GuideDialog(Activity activity) {
        super(activity, R.style.dialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_guide);

        hideCheckBox = findViewById(R.id.hide);
        hideCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        okButton = findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the box state at the moment of the click matters, and dismiss runs either
                // way.
                if (hideCheckBox.isChecked()) {
                    PetManager.getInstance().markGuideFinished();
                }
                dismiss();
            }
        });
    }
}

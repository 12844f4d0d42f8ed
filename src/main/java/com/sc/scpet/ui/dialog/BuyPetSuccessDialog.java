/*
 * Announces a successful pet purchase by showing the pet's small picture as a circle, with a see
 * button that opens the pet's detail screen and a close icon. Both buttons dismiss the dialog, and
 * back presses or outside taps also close it.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.common.commonutils.ImageLoader;
import com.common.commonutils.net.users.bean.PetBean;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.PetDetailActivity;

public class BuyPetSuccessDialog extends Dialog {

    private Activity activity;
    private PetBean pet;
    private ImageView petImage;
    private ImageView seeButton;

    public BuyPetSuccessDialog(Activity activity, PetBean pet) {
        // Uses the same R.style.dialog window theme as the other dialogs in this package.
        super(activity, R.style.dialog);

        this.activity = activity;
        this.pet = pet;
    }

    private void onSeeClick(View view) {
        PetDetailActivity.launch(pet);
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coin_buy_success);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        petImage = findViewById(R.id.iv_pet);
        seeButton = findViewById(R.id.iv_see);

        // The pet is read here on first show, so the PetBean given to the constructor must be
        // non-null by then.
        ImageLoader.loadCircleUrlDefault(pet.getSmallpicurl(), petImage);
        seeButton.setOnClickListener(this::onSeeClick);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
    }
}

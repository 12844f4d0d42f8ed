/*
 * Shown on a pet detail page for one pet. The more icon opens the user's pet list. The replace
 * icon makes this pet the current one through PetManager and refreshes the host's open button. The
 * close icon only dismisses, and all three actions end by dismissing.
 */
package com.sc.scpet.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.common.commonutils.net.users.LoginHelper;
import com.common.commonutils.net.users.bean.PetBean;
import com.sc.scpet.R;
import com.sc.scpet.PetManager;
import com.sc.scpet.ui.activity.MyPetActivity;
import com.sc.scpet.ui.activity.PetDetailActivity;

public class ShowPetDialog extends Dialog {
    private ImageView ivMore;
    private ImageView ivReplace;
    private ImageView ivClose;

    private PetBean pet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_pet);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        initViews();

        ivMore.setOnClickListener(v -> onMoreClick(v));
        ivReplace.setOnClickListener(v -> onReplaceClick(v));
        ivClose.setOnClickListener(v -> onCloseClick(v));
    }

    private void initViews() {
        ivMore = findViewById(R.id.more);
        ivReplace = findViewById(R.id.replace);
        ivClose = findViewById(R.id.close);
    }

    private void onMoreClick(View v) {
        // 打开我的宠物界面
        openMyPetPage();
    }

    private void onReplaceClick(View v) {
        replacePet();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private PetDetailActivity petActivity;

    public ShowPetDialog(PetDetailActivity host, PetBean pet) {
        super(host, R.style.dialog);
        // The host is kept as a PetDetailActivity so that replacePet can refresh its open button
        // directly.
        petActivity = host;
        this.pet = pet;
    }

    private void openMyPetPage() {
        // A visitor goes through LoginHelper instead; in both cases the dialog closes.
        if (!LoginHelper.redirectToLoginIfVisitor())
            MyPetActivity.start(1);

        dismiss();
    }

    private void replacePet() {
        PetManager.getInstance().switchPet(pet);

        // Runs after switchPet so that the host's button reflects the newly switched pet.
        petActivity.refreshOpenButton();

        dismiss();
    }
}

/*
 * Tells the user they lack fragments for a pet, showing its circle-cropped picture and a
 * current/total count, and offers a way to the lucky turntable screen. bindViews fills the views
 * from the constructor arguments and makes the background close the dialog. onCreate then wires
 * the confirm button and the close icon. Every path closes the dialog, and only the confirm button
 * also starts an activity.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.commonutils.ImageLoader;
import com.common.commonutils.IntentUtils;
import com.common.commonutils.utils.StringUtils;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.LuckyTurnTableActivity;

public class ChipNotEnoughDialog extends Dialog {

    private Activity activity;
    private String petPicUrl;
    private String currentCount;
    private String totalCount;

    private ImageView petImage;
    private TextView numText;
    private Button confirmButton;

    public ChipNotEnoughDialog(Activity activity,  String petPicUrl, String currentCount, String totalCount) {
        super(activity, R.style.dialog);

        this.activity = activity;
        this.petPicUrl = petPicUrl;
        this.currentCount = currentCount;
        this.totalCount = totalCount;
    }

    private void bindViews() {
        petImage = findViewById(R.id.iv_pet);
        numText = findViewById(R.id.tv_num);
        confirmButton = findViewById(R.id.bt);

        // Both counts are inserted exactly as given, e.g. "3" and "10" give the text ending in
        // "3/10". No arithmetic or check is done on them.
        numText.setText(StringUtils.format("当前碎片数：%s/%s", currentCount, totalCount));
        ImageLoader.loadCircleUrlDefault(petPicUrl, petImage);

        findViewById(R.id.iv_bg).setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Dismisses first, then opens LuckyTurnTableActivity.
     */
    private void onGoLuckyClick(View view) {
        dismiss();

        IntentUtils.startActivity(LuckyTurnTableActivity.class);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chip_not_enough);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        bindViews();

        confirmButton.setOnClickListener(this::onGoLuckyClick);
        findViewById(R.id.iv_close).setOnClickListener(this::onCancelClick);
    }
}

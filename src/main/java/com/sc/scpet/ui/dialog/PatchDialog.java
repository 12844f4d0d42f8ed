/*
 * Shows a circle-cropped pet picture from the given URL. The see icon posts a PatchRefreshEvent to
 * the default EventBus and then closes the dialog. The close icon, back key and outside taps only
 * close it.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.common.commonutils.ImageLoader;
import com.sc.scpet.R;
import com.sc.scpet.ui.model.PatchRefreshEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 获得碎片弹框
 */
public class PatchDialog extends Dialog {

    private Activity activity;
    private String imageUrl;

    private ImageView petImage;
    private ImageView seeIcon;

    public PatchDialog(Activity activity, String imageUrl) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    private void onSeeClick(View view) {
        // Posted before dismiss, so subscribers registered on the default bus get the event as the
        // dialog goes away.
        EventBus.getDefault().post(new PatchRefreshEvent());

        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_patch);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        petImage = findViewById(R.id.iv_pet);
        seeIcon = findViewById(R.id.iv_see);

        ImageLoader.loadCircleUrlDefault(imageUrl, petImage);

        seeIcon.setOnClickListener(this::onSeeClick);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
    }
}

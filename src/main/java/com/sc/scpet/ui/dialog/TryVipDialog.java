/*
 * Offers two ways to open a locked pet. The try option calls tryOpenPet on the host, going through
 * a video ad when showAd is set. The buy button starts VipActivity with the product name, price,
 * position and source. The host must be a PetDetailActivity, because both the try path and the ad
 * callback cast the activity to it. The dialog registers on EventBus in onCreate and unregisters
 * in dismiss, so an AdEvent received while it is open opens the pet and closes the dialog.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.common.commonutils.model.AdEvent;
import com.common.commonutils.net.users.LoginHelper;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.AdActivity;
import com.sc.scpet.ui.activity.PetDetailActivity;
import com.sc.scpet.ui.activity.VipActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TryVipDialog extends Dialog implements View.OnClickListener {


    private Activity activity;
    private boolean showAd;
    private String productName, price, source;
    private int position;

    public TryVipDialog(@NonNull Activity activity,
                        boolean showAd, String productName, String price, int position,
                        String source) {
        super(activity, R.style.dialog);

        this.activity = activity;
        this.showAd = showAd;
        this.productName = productName;
        this.price = price;
        this.source = source;
        this.position = position;
    }


    private LinearLayout tryLayout;
    private ImageView videoIcon;
    private Button buyButton;

    private void initViews() {
        tryLayout = findViewById(R.id.ll_try);
        videoIcon = findViewById(R.id.iv_video);
        buyButton = findViewById(R.id.bt_buy);

        tryLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        if (!showAd) {
            videoIcon.setVisibility(View.GONE);
        }
        // For example, a price of "6" shows "6元 单个购买"; the same price string is passed unchanged
        // to VipActivity.
        buyButton.setText(price + "元 单个购买");
    }

    /**
     * Reacts to any AdEvent while registered, not only one coming from this dialog's ad slot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent event) {
        ((PetDetailActivity) activity).tryOpenPet();
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_try:
                MobclickAgent.onEvent(activity, "OPEN_PET_AD", "OPEN_PET_AD");
                // With ads, the pet opens only later in onAdEvent; without them, it opens at once
                // and the dialog closes.
                if (showAd) {
                    AdActivity.showAd("YOUR_PET_AD_SLOT_ID", true);
                } else {
                    ((PetDetailActivity) activity).tryOpenPet();
                    dismiss();
                }
                break;
            case R.id.bt_buy:
                // Proceeds only when redirectToLoginIfVisitor returns false; otherwise the dialog
                // stays open.
                if (!LoginHelper.redirectToLoginIfVisitor()) {
                    MobclickAgent.onEvent(activity, "DETAIL_JOIN_VIP", "DETAIL_JOIN_VIP");
                    VipActivity.start(productName, price, position, true, source);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_try_vip);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        initViews();
        EventBus.getDefault().register(this);
    }
}

/*
 * Offers a non-VIP user two ways to open a pet: watching a free ad or buying VIP. The ad path logs
 * an analytics event and starts AdActivity. The dialog listens on the EventBus from onCreate until
 * dismiss; when an AdEvent arrives, it calls tryOpenPet on the host and closes. The host must
 * therefore be a PetDetailActivity, although the constructor accepts any Activity.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.common.commonutils.IntentUtils;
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

public class NonVipAdDialog extends Dialog implements View.OnClickListener {
    private LinearLayout llFree;
    private Button btOpenVip;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_non_vip_seead);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        initViews();

        EventBus.getDefault().register(this);
    }

    private void initViews() {
        llFree = findViewById(R.id.ll_free);
        llFree.setOnClickListener(this);
        btOpenVip = findViewById(R.id.bt_open_vip);
        btOpenVip.setOnClickListener(this);
    }


    public NonVipAdDialog(@NonNull Activity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent adEvent) {
        ((PetDetailActivity) activity).tryOpenPet();
        // Dismissing also unregisters from the bus, so a later AdEvent does not open the pet a
        // second time.
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_free:
                MobclickAgent.onEvent(activity, "OPEN_PET_AD", "OPEN_PET_AD");
                // The dialog stays open while the ad plays so that it can receive the resulting
                // AdEvent.
                AdActivity.showAd("YOUR_OPEN_PET_AD_CODE_ID", true);
                break;
            case R.id.bt_open_vip:
                // When this returns true the dialog stays open and no VIP page starts; only a
                // false result leads to the VIP screen and dismissal.
                if (!LoginHelper.redirectToLoginIfVisitor()) {
                    MobclickAgent.onEvent(activity, "DETAIL_JOIN_VIP", "DETAIL_JOIN_VIP");
                    IntentUtils.startActivity(VipActivity.class);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }
}

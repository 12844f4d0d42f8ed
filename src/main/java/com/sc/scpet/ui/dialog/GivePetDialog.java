/*
 * Shows the pet picture saved under first_use_peturl and lets the user jump to their pet list or
 * close. The dismiss override chains a coin reward: after any dismissal, a positive signup_coin
 * value schedules NewUserRewardDialog on the main thread 800 ms later.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.common.commonutils.ImageLoader;
import com.common.commonutils.IntentUtils;
import com.common.commonutils.utils.AppExecutors;
import com.common.commonutils.utils.SpUtils;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.MyPetActivity;

public class GivePetDialog extends Dialog {

    private Activity activity;

    private ImageView petImage;
    private Button seeButton;

    public GivePetDialog(Activity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;
    }

    /**
     * Built on the activity rather than on this dialog, because it runs after this dialog has
     * closed.
     */
    private void showCoinReward(int coin) {
        NewUserRewardDialog dialog = new NewUserRewardDialog(activity, coin);
        dialog.show();
    }

    private void onSeeClick(View view) {
        IntentUtils.startActivity(MyPetActivity.class);
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Read on every dismiss. A value of 0, which is also the default when nothing is saved,
        // schedules nothing.
        int coin = SpUtils.get("signup_coin", 0);
        if (coin > 0) {
            // The coin value is captured by the lambda, so the reward shows the amount read at
            // dismiss time.
            AppExecutors.getInstance().postDelayedToMain(() -> showCoinReward(coin), 800L);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_give_pet);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        petImage = findViewById(R.id.iv_pet);
        seeButton = findViewById(R.id.bt_see);

        ImageLoader.loadCircleUrlDefault(SpUtils.get("first_use_peturl", ""), petImage);

        seeButton.setOnClickListener(this::onSeeClick);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
    }
}

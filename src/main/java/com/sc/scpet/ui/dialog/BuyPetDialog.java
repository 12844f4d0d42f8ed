/*
 * Shows a pet's price and lets the user buy it, open the VIP screen, or close the dialog. onCreate
 * inflates the layout and then calls bindViews, so the views and their listeners exist only once
 * the dialog is first shown. A tap on the buy button sends a pay request built from petId. On a
 * reply whose own flag is 1, it tells the host activity, opens BuyPetSuccessDialog, stores the new
 * coin balance and closes itself.
 */
package com.sc.scpet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.commonutils.IntentUtils;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.UserInfoManager;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.PetDetailActivity;
import com.sc.scpet.ui.activity.VipActivity;
import com.sc.scpet.ui.model.BuyPetRespBean;
import com.sc.scpet.ui.model.PayReqBean;
import com.umeng.analytics.MobclickAgent;

import api.PayApi;

public class BuyPetDialog extends Dialog implements View.OnClickListener {

    /**
     * Hosts the progress UI and the success dialog. It is also cast to PetDetailActivity after a
     * purchase, so this dialog must be opened from that activity.
     */
    private Activity activity;

    private TextView priceText;
    private Button buyButton;
    private Button openVipButton;
    private ImageView closeIcon;

    private String petId;
    private String petName;
    /**
     * Only shown as a plain integer in the price text; the purchase request does not carry it.
     */
    private int price;

    public BuyPetDialog(@NonNull Activity activity, String petId, String petName, int price) {
        super(activity, R.style.dialog);

        this.activity = activity;
        this.petId = petId;
        this.petName = petName;
        this.price = price;
    }

    private void buyPet() {
        PayReqBean refreshReqBean = new PayReqBean("buypet");
        refreshReqBean.payment = 3;
        refreshReqBean.petid = petId;
        // The request is tied to the activity's progress handling. Only onSuccess is handled here,
        // so on any other outcome nothing changes and the dialog stays open.
        HttpManager.subscribeWithProgress(activity, HttpManager.createService(PayApi.class).pay(refreshReqBean), new RequestCallback<String>() {

            @Override
            public void onSuccess(String t) {
                BuyPetRespBean buyPetRespBean = new Gson().fromJson(t, BuyPetRespBean.class);
                // When own is anything but 1, nothing happens and the dialog stays on screen for
                // another try.
                if (buyPetRespBean.getData().getResponse().getOwn() == 1) {
                    ((PetDetailActivity) activity).onPurchaseSuccess();
                    BuyPetSuccessDialog dialog = new BuyPetSuccessDialog(activity, buyPetRespBean.getData().getResponse().getPet());
                    dialog.show();
                    // The coin value from the reply is stored as a string.
                    UserInfoManager.setCoin2(String.valueOf(buyPetRespBean.getData().getResponse().getCoin()));
                    dismiss();
                }
            }
        });
    }

    private void bindViews() {
        priceText = findViewById(R.id.tv_price);
        buyButton = findViewById(R.id.bt_buy);
        openVipButton = findViewById(R.id.bt_open_vip);
        closeIcon = findViewById(R.id.iv_close);

        buyButton.setOnClickListener(this);
        openVipButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        priceText.setText(String.valueOf(price));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_buy:
                buyPet();
                break;

            case R.id.bt_open_vip:
                MobclickAgent.onEvent(activity, "BUY_JOIN_VIP", "BUY_JOIN_VIP");
                IntentUtils.startActivity(VipActivity.class);
                dismiss();
                break;

            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coin_buy_pet);
        // Outside taps are ignored, but the back key still cancels the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        bindViews();
    }
}

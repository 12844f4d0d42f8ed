/*
 * Tells the user that a pet they received is already owned, and offers to sell it at the given
 * price. Pressing sell sends a "sellpet" request for the pet id with a progress indicator. On
 * success, the coin value in the response is stored in UserInfoManager and the coin display is
 * refreshed. An ExchangeSuccessDialog then shows the coins gained, and this dialog closes. Closing
 * without selling sends nothing.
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
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.UserInfoManager;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.LuckyTurnTableActivity;
import com.sc.scpet.ui.model.CoinRefreshEvent;
import com.sc.scpet.ui.model.GetPetAlreadyHasRespBean;
import com.sc.scpet.ui.model.PetReqBean;

import api.PayApi;

import org.greenrobot.eventbus.EventBus;

/**
 * 领取的宠物已经拥有对话框
 */
public class GetPetAlreadyHasDialog extends Dialog {

    private Activity activity;
    private String petId;
    private String petImageUrl;
    /**
     * Used only for display; the amount shown after the sale comes from the server response
     * instead.
     */
    private String price;
    private ImageView petImage;
    private TextView coinText;
    private Button sellButton;
    private ImageView closeButton;

    public GetPetAlreadyHasDialog(Activity activity, String petId, String petImageUrl, String price) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.petId = petId;
        this.petImageUrl = petImageUrl;
        this.price = price;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_getpet_already_has);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
        closeButton.setOnClickListener(v -> onCloseClick(v));
        sellButton.setOnClickListener(v -> onSellClick(v));
    }

    /**
     * 出售宠物
     */
    private void sellPet() {
        PetReqBean req = new PetReqBean("sellpet", this.petId);
        // Only onSuccess is handled here, so nothing in this class closes the dialog when the
        // request fails.
        HttpManager.subscribeWithProgress(activity, HttpManager.createService(PayApi.class).requestPet(req), new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The body is parsed as JSON: getData().getCoin() is what gets stored as the
                // user's coins, and getSellcoin() is what the success dialog shows.
                GetPetAlreadyHasRespBean respBean = new Gson().fromJson(s, GetPetAlreadyHasRespBean.class);
                UserInfoManager.setCoin2(String.valueOf(respBean.getData().getCoin()));
                // A LuckyTurnTableActivity host is refreshed directly; any other host gets a
                // CoinRefreshEvent on EventBus, so whichever subscriber shows the balance can
                // update it.
                if (activity instanceof LuckyTurnTableActivity) {
                    ((LuckyTurnTableActivity) activity).refreshCoinBalance();
                } else {
                    EventBus.getDefault().post(new CoinRefreshEvent());
                }
                // The success dialog is shown before this one closes, and both use the same
                // activity.
                new ExchangeSuccessDialog(activity, respBean.getData().getSellcoin()).show();
                GetPetAlreadyHasDialog.this.dismiss();
            }
        });
    }

    /**
     * 初始化views
     */
    private void initViews() {
        petImage = findViewById(R.id.iv_pet);
        coinText = findViewById(R.id.tv_num);
        sellButton = findViewById(R.id.bt);
        closeButton = findViewById(R.id.iv_close);
        // The image and price text are filled in here, right after the lookups they depend on.
        ImageLoader.loadCircleUrlDefault(petImageUrl, petImage);
        coinText.setText("可售: " + this.price);
    }

    //关闭点击
    private void onCloseClick(View view) {
        dismiss();
    }

    //出售点击
    private void onSellClick(View view) {
        sellPet();
    }
}

package com.sc.scpet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.commonutils.activity.ActivityStack;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.bean.PetBean;
import com.common.commonutils.utils.ToastUtils;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.dialog.BuyPetGiftBagDialog;
import com.sc.scpet.ui.model.ParadiseReqBean;
import com.sc.scpet.ui.model.PetGiftBagRespBean;

import api.PayApi;

/**
 * Combo offer 1..3 (the promotion images ic_combo1..3): a fixed bag of pets sold as one gift bag.
 * The bag is the server's "petgiftbag" of bag type type + 1 (type 1 is the pick-five gift bag of
 * PetGiftBagActivity) and is paid through BuyPetGiftBagDialog, which calls showSuccessAndFinish.
 */
public class ComboActivity extends PetBaseActivity {
    private int type;
    private String price;
    private final StringBuilder petIds = new StringBuilder();

    public static void launch(int type) {
        Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), ComboActivity.class);
        intent.putExtra("params1", type);
        ActivityStack.getInstance().getTopActivity().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_combo);
        type = getIntent().getIntExtra("params1", 1);
        ImageView comboImage = findViewById(R.id.iv_combo);
        comboImage.setImageResource(type == 3 ? R.mipmap.ic_combo3 : type == 2 ? R.mipmap.ic_combo2 : R.mipmap.ic_combo1);
        Button buyButton = findViewById(R.id.bt);
        buyButton.setOnClickListener(this::onBuyClick);

        ParadiseReqBean reqBean = new ParadiseReqBean("petgiftbag");
        reqBean.bagtype = String.valueOf(type + 1);
        HttpManager.subscribeWithProgress(this, HttpManager.createService(PayApi.class).paradiseRequest(reqBean), new RequestCallback<String>() {
            @Override
            public void onSuccess(String json) {
                PetGiftBagRespBean respBean = new Gson().fromJson(json, PetGiftBagRespBean.class);
                price = respBean.getData().getPrice();
                petIds.setLength(0);
                for (PetBean pet : respBean.getData().getPetarr()) {
                    petIds.append(petIds.length() == 0 ? "" : "_").append(pet.getPetid());
                }
                ((TextView) findViewById(R.id.tv_price)).setText(String.format("¥%s", Float.parseFloat(price) / 100));
                findViewById(R.id.bt).setVisibility(View.VISIBLE);
            }
        });
    }

    private void onBuyClick(View v) {
        BuyPetGiftBagDialog.show(type + 1, String.valueOf(Float.parseFloat(price) / 100), petIds.toString());
    }

    public void showSuccessAndFinish() {
        ToastUtils.show("套餐购买成功,请到\"我的宠物\"中查看");
        finish();
    }

    @Override
    protected TitleConfig buildTitleConfig() {
        return new TitleConfig(createCloseAction(), "");
    }
}

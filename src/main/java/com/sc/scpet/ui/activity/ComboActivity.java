/*
 * Shows one pet combo: a fixed image chosen from the launch extra, then the pet names and price
 * fetched from the server with the petgiftbag call. onCreate reads the combo number n from
 * "params1", sets bagType to n + 1 and sends the request. The buy button is made visible only in
 * onSuccess, after price and petIds are filled, and opens BuyPetGiftBagDialog with them.
 * showSuccessAndFinish toasts and closes the screen once the purchase has gone through.
 */
package com.sc.scpet.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.commonutils.IntentUtils;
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

import java.util.List;

import api.PayApi;

/**
 * A combo (pet pack 1..3, shown as ic_combo1..3): its pets and price, bought whole through BuyPetGiftBagDialog.
 * The combo's gift-bag type follows the pick-five bag (type 1): combo n is bag type n + 1.
 */
public class ComboActivity extends PetBaseActivity {
    /**
     * Indexed by combo number minus one; onCreate clamps the index into 0..2.
     */
    private static final int[] IMAGES = {R.mipmap.ic_combo1, R.mipmap.ic_combo2, R.mipmap.ic_combo3};

    /**
     * Gift-bag type sent to the server and the buy dialog: combo number plus one.
     */
    private int bagType;
    /**
     * Price in yuan as text; null until the request succeeds.
     */
    private String price;
    /**
     * Pet ids joined with "_", e.g. "12_15_30".
     */
    private String petIds;

    public static void launch(int type) {
        // The combo number travels as the int extra "params1", which onCreate reads back with
        // default 1.
        IntentUtils.startActivityWithIntExtra(ComboActivity.class, "params1", type);
    }

    public void showSuccessAndFinish() {
        ToastUtils.show(getString(R.string.combo_bought));
        finish();
    }

    private void requestCombo() {
        ParadiseReqBean reqBean = new ParadiseReqBean("petgiftbag");
        reqBean.bagtype = String.valueOf(bagType);
        HttpManager.subscribeWithProgress(this, HttpManager.createService(PayApi.class).paradiseRequest(reqBean), new RequestCallback<String>() {
            @Override
            public void onSuccess(String json) {
                PetGiftBagRespBean respBean = new Gson().fromJson(json, PetGiftBagRespBean.class);
                // The server sends cents; dividing as a float gives yuan, e.g. "1990" becomes
                // "19.9" and "500" becomes "5.0".
                price = String.valueOf(Float.valueOf(respBean.getData().getPrice()) / 100);
                List<PetBean> pets = respBean.getData().getPetarr();
                StringBuilder ids = new StringBuilder();
                StringBuilder names = new StringBuilder();
                for (PetBean pet : pets) {
                    // The separator is added only once the builder holds something, so there is no
                    // leading "_"; names use "、" the same way.
                    ids.append(ids.length() > 0 ? "_" : "").append(pet.getPetid());
                    names.append(names.length() > 0 ? "、" : "").append(pet.getPetname());
                }
                petIds = ids.toString();
                ((TextView) findViewById(R.id.tv_name)).setText(names);
                ((TextView) findViewById(R.id.tv_price)).setText("¥" + price);
                findViewById(R.id.bt).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected TitleConfig buildTitleConfig() {
        return new TitleConfig(createIconAction(R.mipmap.ic_back_black, this::finish), "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_combo);
        int type = getIntent().getIntExtra("params1", 1);
        bagType = type + 1;
        ((ImageView) findViewById(R.id.iv_combo)).setImageResource(IMAGES[Math.max(0, Math.min(type, 3) - 1)]);
        // price and petIds are read when the button is tapped, not when the listener is set.
        findViewById(R.id.bt).setOnClickListener(v -> BuyPetGiftBagDialog.show(bagType, price, petIds));
        requestCombo();
    }
}

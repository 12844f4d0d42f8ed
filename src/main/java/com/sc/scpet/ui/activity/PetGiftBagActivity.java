/*
 * Shows a gift bag of pets in a three-column grid, lets the user mark up to five of them, and
 * opens a purchase dialog once five are marked. onCreate wires the views, builds the adapter over
 * the shared pets list, fetches the bag's price and pets, and sends a separate open-scene request.
 * The fetch fills pets in place, so the adapter, built earlier, shows the new items after
 * notifyDataSetChanged. Each PetBean's isSel flag holds the selection state, and the cap check,
 * the id string and both click handlers read it.
 */
package com.sc.scpet.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.commonutils.ImageLoader;
import com.common.commonutils.adapter.recyclerview.CommonAdapter;
import com.common.commonutils.adapter.recyclerview.ViewHolder;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.users.bean.PetBean;
import com.common.commonutils.utils.LogUtils;
import com.common.commonutils.utils.ToastUtils;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.dialog.BuyPetGiftBagDialog;
import com.sc.scpet.ui.model.ParadiseReqBean;
import com.sc.scpet.ui.model.PetGiftBagRespBean;
import com.sc.scpet.ui.model.PetReqBean;

import api.PayApi;

import java.util.ArrayList;
import java.util.List;

public class PetGiftBagActivity extends PetBaseActivity {

    /**
     * Price text from the bag response, in the unit that showBuyDialog divides by 100. It stays
     * null until requestGiftBag succeeds.
     */
    private String price;
    private List<PetBean> pets = new ArrayList<>();
    private RecyclerView recyclerView;
    CommonAdapter<PetBean> adapter;
    private ImageView bgImage;
    private Button buyButton;

    private void showBuyDialog() {
        // For example, "1990" gives 19.9f, which is passed to the dialog as "19.9" along with bag
        // type 1 and the selected ids.
        float price = Float.valueOf(this.price)/100;
        BuyPetGiftBagDialog.show(1, String.valueOf(price), getSelectedPetIds());
    }

    /**
     * Counts the pets whose isSel flag is set. toggleSelection uses it to enforce the five-pet
     * cap.
     */
    private int countSelectedPets() {
        int selectedCount = 0;
        for (int i = 0; i < pets.size(); i++) {
            if (pets.get(i).isSel()) {
                selectedCount++;
            }
        }
        return selectedCount;
    }

    private void requestGiftBag() {
        ParadiseReqBean paradiseReqBean = new ParadiseReqBean("petgiftbag");
        paradiseReqBean.bagtype = "1";
        // Only onSuccess is overridden, so a failure falls back to RequestCallback's default
        // handling and rl_bottom stays hidden.
        RequestCallback requestCallback = new RequestCallback<String>() {
            @Override
            public void onSuccess(String json) {
                PetGiftBagRespBean respBean = new Gson().fromJson(json, PetGiftBagRespBean.class);
                price = respBean.getData().getPrice();
                // Appends to the list the adapter already holds. The request runs once from
                // onCreate, so the list starts out empty.
                pets.addAll(respBean.getData().getPetarr());
                adapter.notifyDataSetChanged();
                findView(R.id.rl_bottom).setVisibility(View.VISIBLE);
            }
        };
        HttpManager.subscribeWithProgress(this, HttpManager.createService(PayApi.class).paradiseRequest(paradiseReqBean), requestCallback);
    }

    private String getSelectedPetIds() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pets.size(); i++) {
            if (pets.get(i).isSel()) {
                sb.append(pets.get(i).getPetid()).append("_");
            }
        }
        // Removes the trailing underscore, so ids 3, 8 and 12 become "3_8_12". At least one pet
        // must be selected, and callers reach this only after five are marked.
        String petIds = sb.substring(0, sb.length() - 1);
        LogUtils.logError("petsId=" + petIds);
        return petIds;
    }

    private void initAdapter() {
        // Each tile shows the GIF when a gif URL is present and the small picture otherwise. The
        // check icon mirrors isSel.
        adapter = new CommonAdapter<PetBean>(this, R.layout.item_pet_gift_bag, pets) {
            @Override
            protected void convert(ViewHolder holder, PetBean petBean, int position) {
                if (!TextUtils.isEmpty(petBean.getGifurl())) {
                    ImageLoader.loadGifUrl(petBean.getGifurl(), ((ImageView) holder.getView(R.id.iv_pet)));
                } else {
                    ImageLoader.loadUrl(petBean.getSmallpicurl(), ((ImageView) holder.getView(R.id.iv_pet)));
                }
                holder.setText(R.id.tv_pet_name, petBean.getPetname());
                holder.setImageResource(R.id.iv_check, petBean.isSel() ? R.mipmap.ic_pet_gift_sel : R.mipmap.ic_pet_gift_nor);
                // The listener is set again on every bind, so it always captures the PetBean and
                // holder at the current position.
                holder.getConvertView().setOnClickListener(v -> toggleSelection(petBean, holder, v));
            }

            // Selecting is refused with a toast once five are already marked (the count is above
            // 4). Deselecting is always allowed. The icon is updated directly rather than by
            // rebinding the item.
            private void toggleSelection(PetBean petBean, ViewHolder holder, View v) {
                if (!petBean.isSel()) {
                    if (countSelectedPets() > 4) {
                        ToastUtils.show("最多选5款宠物");
                    } else {
                        petBean.setSel(true);
                        holder.setImageResource(R.id.iv_check, R.mipmap.ic_pet_gift_sel);
                    }
                } else {
                    holder.setImageResource(R.id.iv_check, R.mipmap.ic_pet_gift_nor);
                    petBean.setSel(false);
                }
            }
        };
        // Three columns, scrolling vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rcv);
        bgImage = findViewById(R.id.iv_bg);
        buyButton = findViewById(R.id.bt);
        bgImage.setOnClickListener(v -> onBgClick(v));
        buyButton.setOnClickListener(v -> onBuyClick(v));
    }

    /**
     * Same check as onBuyClick. Because toggleSelection caps selection at five, any count below
     * five shows a toast and exactly five opens the dialog.
     */
    private void onBgClick(View v) {
        int selectedCount = 0;
        for (int i = 0; i < pets.size(); i++) {
            if (pets.get(i).isSel()) {
                selectedCount++;
            }
        }
        if (selectedCount < 5) {
            ToastUtils.show("请选择5款宠物");
        } else {
            showBuyDialog();
        }
    }

    private void onBuyClick(View v) {
        int selectedCount = 0;
        for (int i = 0; i < pets.size(); i++) {
            if (pets.get(i).isSel()) {
                selectedCount++;
            }
        }
        if (selectedCount < 5) {
            ToastUtils.show("请选择5款宠物");
        } else {
            showBuyDialog();
        }
    }

    /**
     * Reports that this scene was opened, with scene "petbagscene" and content "1". The success
     * response is ignored.
     */
    private void openScene() {
        PetReqBean reqBean = new PetReqBean("openscene");
        reqBean.scene = "petbagscene";
        reqBean.content = "1";
        HttpManager.subscribe(HttpManager.createService(PayApi.class).petRequest(reqBean), new RequestCallback<String>() {
            @Override
            public void onSuccess(String json) {

            }
        });
    }

    /**
     * initViews must come first because initAdapter uses recyclerView. initAdapter must come
     * before requestGiftBag so the success callback finds a non-null adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pet_gift_bag);
        initViews();
        initAdapter();
        requestGiftBag();
        openScene();
    }

    /**
     * Shows the purchase-success toast and closes this screen.
     */
    public void onBuySuccess() {
        ToastUtils.show("大礼包购买成功,请到\"我的宠物\"中查看");
        finish();
    }

    @Override
    protected TitleConfig buildTitleConfig() {
        return new TitleConfig(createCloseAction(), "");
    }
}

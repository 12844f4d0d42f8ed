/*
 * Collects a wish for a new pet and sends it as a feedback request with action wish. Blank or
 * whitespace-only text is rejected with a toast. Otherwise the trimmed text is sent with a
 * progress indicator, and the page closes once the server accepts it.
 */
package com.sc.scpet.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.utils.ToastUtils;
import com.common.commonutils.widget.edittext.ClearableEditText;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.model.PetReqBean;

import api.PayApi;

public class WishActivity extends PetBaseActivity {

    private ClearableEditText wishInput;

    private Button submitButton;

    private void bindViews() {
        wishInput = findViewById(R.id.et);
        submitButton = findViewById(R.id.bt);
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    private void onSubmitClick(View view) {
        submitWish();
    }

    private void submitWish() {
        String wish = wishInput.getText().toString().trim();
        if (TextUtils.isEmpty(wish)) {
            ToastUtils.show("请留下您心仪的宠物");
            return;
        }
        PetReqBean reqBean = new PetReqBean("feedback");
        reqBean.action = "wish";
        // Reads the field again instead of reusing wish; the result is the same trimmed text
        // unless the field changes in between.
        reqBean.content = wishInput.getText().toString().trim();

        HttpManager.subscribeWithProgress(this, HttpManager.createService(PayApi.class).request(reqBean), new RequestCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                ToastUtils.show("小主，您的愿望已被记录，敬请期待！");
                finish();
            }
        });
    }

    @Override
    protected TitleConfig buildTitleConfig() {
        // The back icon closes the page without sending anything.
        return new TitleConfig(createIconAction(R.mipmap.ic_back_black, this::finish), "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wish);
        bindViews();
    }
}

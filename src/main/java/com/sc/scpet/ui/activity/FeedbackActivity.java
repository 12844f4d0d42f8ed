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

/**
 * 意见反馈: posts the text as feedback with action "feedback", as WishActivity does with "wish".
 */
public class FeedbackActivity extends PetBaseActivity {

    private ClearableEditText feedbackInput;

    private void onSubmitClick(View view) {
        String feedback = feedbackInput.getText().toString().trim();
        if (TextUtils.isEmpty(feedback)) {
            ToastUtils.show("请填写您的意见");
            return;
        }
        PetReqBean reqBean = new PetReqBean("feedback");
        reqBean.action = "feedback";
        reqBean.content = feedback;
        HttpManager.subscribeWithProgress(this, HttpManager.createService(PayApi.class).request(reqBean), new RequestCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                ToastUtils.show("感谢您的反馈！");
                finish();
            }
        });
    }

    @Override
    protected TitleConfig buildTitleConfig() {
        return new TitleConfig(createIconAction(R.mipmap.ic_back_black, this::finish), "意见反馈");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feedback);
        feedbackInput = findViewById(R.id.et);
        Button submitButton = findViewById(R.id.bt);
        submitButton.setOnClickListener(this::onSubmitClick);
    }
}

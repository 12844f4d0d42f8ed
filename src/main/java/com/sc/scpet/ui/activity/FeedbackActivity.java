/*
 * Lets the user type feedback and posts it with PayApi.request as a PetReqBean whose method and
 * action are both "feedback". Empty or whitespace-only text is refused with a hint toast and
 * nothing is sent; on success a thank-you toast shows and the screen closes.
 */
package com.sc.scpet.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.utils.ToastUtils;
import com.common.commonutils.widget.edittext.ClearableEditText;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.sc.scpet.ui.model.PetReqBean;

import api.PayApi;

/**
 * Free-text feedback from the mine tab, posted like a wish but with action "feedback".
 */
public class FeedbackActivity extends PetBaseActivity {

    private ClearableEditText feedbackInput;

    private void onSubmitClick(View view) {
        // Trimmed so input of only spaces counts as empty.
        String feedback = feedbackInput.getText().toString().trim();
        if (TextUtils.isEmpty(feedback)) {
            ToastUtils.show(getString(R.string.feedback_hint));
            return;
        }
        PetReqBean reqBean = new PetReqBean("feedback");
        reqBean.action = "feedback";
        reqBean.content = feedback;
        // finish runs only in onSuccess, so if the call does not succeed the screen stays open
        // with the text kept for another try.
        HttpManager.subscribeWithProgress(this, HttpManager.createService(PayApi.class).request(reqBean), new RequestCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                ToastUtils.show(getString(R.string.feedback_done));
                finish();
            }
        });
    }

    @Override
    protected TitleConfig buildTitleConfig() {
        return new TitleConfig(createIconAction(R.mipmap.ic_back_black, this::finish), getString(R.string.mine_feedback));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feedback);
        feedbackInput = findViewById(R.id.et);
        findViewById(R.id.bt).setOnClickListener(this::onSubmitClick);
    }
}

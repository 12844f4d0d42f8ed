/*
 * Shows the pet upload rules as a fixed layout whose title bar displays an image 23dp high, with a
 * back icon that closes the page.
 */
package com.sc.scpet.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.commonutils.utils.ScreenUtils;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;

public class UploadRuleActivity extends PetBaseActivity {

    private void closePage() {
        finish();
    }


    @Override
    protected TitleConfig buildTitleConfig() {
        return new TitleConfig(createIconAction(R.mipmap.ic_back_black, this::closePage), "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload_rule);
        // The title view gets content width and a fixed height before the image background is
        // applied.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(23.0F));
        this.getTitleBar().getTitleTextView().setLayoutParams(params);
        this.getTitleBar().getTitleTextView().setBackgroundResource(R.mipmap.ic_upload_rule_title);
    }

}

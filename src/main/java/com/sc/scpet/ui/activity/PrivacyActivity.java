/*
 * Shows one of three texts picked by the int extra params1, with a matching title. 0 (also the
 * default when the extra is missing) shows the service agreement string, 1 shows the privacy
 * policy string, and any other value builds an about text from the current version name and a
 * contact line. The back icon finishes the screen.
 */
package com.sc.scpet.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.common.commonutils.utils.AppUtils;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;

public class PrivacyActivity extends PetBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_privacy);
        int type = getIntent().getIntExtra("params1", 0);
        if (type == 0) {
            ((TextView) findViewById(R.id.tv)).setText(getResources().getString(R.string.service));
            getTitleBar().setTitle("用户服务协议");
        } else if (type == 1) {
            ((TextView) findViewById(R.id.tv)).setText(getResources().getString(R.string.privacy));
            getTitleBar().setTitle("隐私政策");
        } else {
            getTitleBar().setTitle("关于我们");
            ((TextView) findViewById(R.id.tv)).setText("漫萌桌面宠物\n\n当前版本:  " + AppUtils.getVersionName() + "\n\n联系方式:  support@petapp.example");
        }
    }

    @Override
    protected TitleConfig buildTitleConfig() {
        return new TitleConfig(createIconAction(R.mipmap.ic_back_black, this::finish), "");
    }
}

/*
 * Shows the about screen: the version name, a fixed contact address and an underlined contact
 * number. Taps start an update check, open a QQ chat, or open the user agreement and privacy
 * pages. onCreate inflates act_about, turns the title text view into a 23dp-high image strip, then
 * calls initViews. initViews must come after setContentView because it looks up views from that
 * layout.
 */
package com.sc.scpet.ui.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.commonutils.config.NetConfig;
import com.common.commonutils.utils.AppUtils;
import com.common.commonutils.utils.ScreenUtils;
import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;
import com.xuexiang.xupdate.XUpdate;

/**
 * 关于
 */
public class AboutActivity extends PetBaseActivity {




    private TextView tvVersion ;
    private  TextView tvCustomer ;
    private TextView tvUpdate ;
    private TextView tvCustomerQq ;


    /**
     * xupdate更新
     */
    private void checkUpdate() {
        // Runs only when the update label is tapped, against the URL in NetConfig, with auto mode
        // off and background update allowed.
        XUpdate.newBuild(this)
                .updateUrl(NetConfig.UPDATE_URL)
                .isAutoMode(false)
                .supportBackgroundUpdate(true)
                .update();
    }

    private void initViews(){
        tvVersion = findViewById(R.id.tv_version);
        tvCustomer = findViewById(R.id.tv_customer);
        tvUpdate = findViewById(R.id.tv_update);
        tvCustomerQq = findViewById(R.id.tv_customerqq_text);

        tvVersion.setText( AppUtils.getVersionName());
        tvCustomer.setText("service@company.example");
        tvUpdate.setOnClickListener(v -> onUpdateClick(v));
        SpannableString textString = new SpannableString("1234567890");
        // The underline covers the whole string, from index 0 to its length, with no span flags.
        textString.setSpan(new UnderlineSpan(), 0 /*开始下标*/, textString.length() /*结束下标*/, 0 /*设置标记*/);
        TextView textView= findView(R.id.tv_customerqq);
        textView.setText(textString);
        // The tap handler goes on the tv_customerqq_text view, not on the underlined tv_customerqq
        // view filled just above.
        tvCustomerQq.setOnClickListener(v -> onCustomerQqClick(v));
        findView(R.id.tv_protocal).setOnClickListener(v -> onProtocolClick(v));
        findView(R.id.tv_privacy).setOnClickListener(v -> onPrivacyClick(v));

    }

    private void onUpdateClick(View view) {
        checkUpdate();
    }

    private void onCustomerQqClick(View view) {
        AppUtils.openQQChat(this);
    }

    private static void onProtocolClick(View view) {
        PrivacyWebActivity.openUserAgreement();//用户协议
    }

    private static void onPrivacyClick(View view) {
        PrivacyWebActivity.openPrivacyPolicy();//隐私协议
    }

    @Override
    protected TitleConfig buildTitleConfig() {
        // The title text is empty because onCreate gives the title view an image background
        // instead.
        return new TitleConfig(createIconAction(R.mipmap.ic_back_black, ()->{
            finish();
        }), "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
        // Replaces the title view's layout params with wrap-content width and a fixed 23dp height,
        // so the about-title image set next is drawn at that height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(23.0F));
        getTitleBar().getTitleTextView().setLayoutParams(layoutParams);
        getTitleBar().getTitleTextView().setBackgroundResource(R.mipmap.ic_about_title);
        initViews();
    }
}

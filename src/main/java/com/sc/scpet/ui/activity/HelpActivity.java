package com.sc.scpet.ui.activity;

import android.os.Bundle;

import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;

/**
 * 小小攻略: a static page of usage tips, opened from the Mine tab.
 */
public class HelpActivity extends PetBaseActivity {

    @Override
    protected TitleConfig buildTitleConfig() {
        return new TitleConfig(createIconAction(R.mipmap.ic_back_black, this::finish), "小小攻略");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_help);
    }
}

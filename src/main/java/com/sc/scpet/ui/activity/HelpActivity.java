package com.sc.scpet.ui.activity;

import android.os.Bundle;

import com.sc.scpet.R;
import com.sc.scpet.base.PetBaseActivity;

/**
 * The "小小攻略" guide opened from the mine tab: a static page on how the desktop pets are used.
 */
public class HelpActivity extends PetBaseActivity {

    @Override
    protected TitleConfig buildTitleConfig() {
        return new TitleConfig(createIconAction(R.mipmap.ic_back_black, this::finish), getString(R.string.mine_help));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_help);
    }
}

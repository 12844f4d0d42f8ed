/*
 * Plain Activity base that runs ActivityInitHelper.init on itself before calling the framework's
 * onCreate.
 */
package com.sc.scpet.base;

import android.app.Activity;
import android.os.Bundle;

import com.sc.scpet.tools.ActivityInitHelper;

public class LBaseActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInitHelper.init(this);
        super.onCreate(savedInstanceState);
    }
}

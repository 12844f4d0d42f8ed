package com.sc.scpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The toolchain: the app's manifest and aapt-built resources load under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void inflatesAnAppLayoutAndReadsItsStrings() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.sc.scpet", app.getPackageName());
        View root = LayoutInflater.from(app).inflate(R.layout.act_privacy, null);
        TextView tv = root.findViewById(R.id.tv);
        assertNotNull(tv);
        assertEquals(R.string.net_no_net, com.common.commonutils.R.string.net_no_net);
        assertEquals("网络不可用，请检查网络设置", app.getString(R.string.net_no_net));
    }
}

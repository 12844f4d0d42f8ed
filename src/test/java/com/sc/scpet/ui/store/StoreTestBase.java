package com.sc.scpet.ui.store;

import com.bumptech.glide.Glide;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.users.UserInfoManager;
import com.sc.scpet.ui.fragment.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PetServer;

/** The store's screens against the stand-in backend, started in-process for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreTestBase {
    protected PetServer server;

    @Before
    public void startServer() throws Exception {
        Session.start();
        server = Session.server;
        HttpManager.getInstance().initRetrofit();
    }

    @After
    public void stopServer() {
        Session.stop();
        UserInfoManager.getInstance().removeUserInfo();
        Glide.tearDown(); // a process-wide singleton holding this test's Application
    }
}

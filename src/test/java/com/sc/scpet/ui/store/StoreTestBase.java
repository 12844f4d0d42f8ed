package com.sc.scpet.ui.store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.users.UserInfoManager;
import com.sc.scpet.InitializeUtils;
import com.sc.scpet.ui.fragment.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import stubserver.PetServer;

/** The store's screens against the stand-in backend, started in-process for each test. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class StoreTestBase {
    protected PetServer server;

    @Before
    public void startServer() throws Exception {
        InitializeUtils.initWhenApplicationCreate(RuntimeEnvironment.getApplication());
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

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.call());
    }

    /** Taps a view as a user does: the app drops a second tap on a view within 500 ms. */
    protected static void tap(android.view.View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
    }
}

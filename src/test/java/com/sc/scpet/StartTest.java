package com.sc.scpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.CheckBox;

import com.common.commonutils.utils.SpUtils;
import com.sc.scpet.ui.activity.MainActivity;
import com.sc.scpet.ui.activity.SplashActivity;
import com.sc.scpet.ui.dialog.PrivacyTipsDialog;
import com.sc.scpet.ui.dialog.TipsDialog;
import com.sc.scpet.widget.CustomViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import stubserver.PetServer;

/** The start path: launcher SplashActivity, the privacy dialog on a first start, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static PetServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PetServer.start(0);
        System.setProperty("scpet.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs what is due, then the splash screen's 3 s until it hands over; returns the activity it started. */
    private static Intent splashHandsOver(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartAsksForConsentThenShowsTheFourTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyTipsDialog && privacy.isShowing());

        privacy.findViewById(R.id.tv_agree).performClick(); // box not ticked yet: stays
        assertTrue(privacy.isShowing());
        ((CheckBox) privacy.findViewById(R.id.cb)).setChecked(true);
        privacy.findViewById(R.id.tv_agree).performClick();
        assertFalse(privacy.isShowing());

        Intent next = splashHandsOver(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        CustomViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        main.findViewById(R.id.iv4).performClick();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void secondStartSkipsTheDialog() {
        SpUtils.put("is_first_show_privacy", Boolean.FALSE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertEquals(MainActivity.class.getName(), splashHandsOver(splash).getComponent().getClassName());
    }

    @Test
    public void refusingTwiceEndsTheApp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.tv_cancel).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof TipsDialog);
        tips.findViewById(R.id.cancel).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}

/*
 * Drives the start path with Robolectric against the server Session runs for the whole class:
 * SplashActivity's privacy dialog, its delayed hand-over to MainActivity, the dialogs MainActivity
 * opens and the double back press. Each test stores the flags it needs through SpUtils before
 * building the activity, and Glide is torn down after each so the next test's Application is used.
 * splashHandsOver runs the main looper through the splash delay and returns the intent the splash
 * started, which tests check or build MainActivity from.
 */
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.commonutils.utils.SpUtils;
import com.google.gson.Gson;
import com.sc.scpet.ui.activity.MainActivity;
import com.sc.scpet.ui.activity.SplashActivity;
import com.sc.scpet.ui.dialog.FirstUseDialog;
import com.sc.scpet.ui.dialog.GivePetDialog;
import com.sc.scpet.ui.dialog.PrivacyTipsDialog;
import com.sc.scpet.ui.dialog.TipsDialog;
import com.sc.scpet.ui.fragment.Session;
import com.sc.scpet.ui.model.ConfigRespBean;
import com.sc.scpet.widget.CustomViewPager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start path: launcher SplashActivity, the privacy dialog on a first start, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * One server serves every test of the class and is stopped after the last one.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Session.start();
    }

    @AfterClass
    public static void stopServer() {
        Session.stop();
    }

    /** Glide is a process-wide singleton holding this test's Application: the next test builds its own. */
    @After
    public void releaseGlide() {
        Glide.tearDown();
    }

    /** Runs what is due, then the splash screen's 3 s until it hands over; returns the activity it started. */
    private static Intent splashHandsOver(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // getNextStartedActivity gives null if the splash started nothing, and callers then fail
        // on getComponent.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartAsksForConsentThenShowsTheFourTabs() {
        // No stored flag is set, so this is a first start and the privacy dialog shows during
        // setup.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyTipsDialog && privacy.isShowing());

        privacy.findViewById(R.id.tv_agree).performClick(); // box not ticked yet: stays
        assertTrue(privacy.isShowing());
        ((CheckBox) privacy.findViewById(R.id.cb)).setChecked(true);
        // With the box ticked, the same click closes the dialog.
        privacy.findViewById(R.id.tv_agree).performClick();
        assertFalse(privacy.isShowing());

        Intent next = splashHandsOver(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the intent the splash started, so it gets whatever extras the
        // splash put in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FirstUseDialog); // a visitor's first use
        assertEquals("可领取", ((TextView) main.findViewById(R.id.tv_can_get)).getText().toString());
        CustomViewPager pager = main.findViewById(R.id.viewpager);
        // The pager holds four pages; clicking iv4 selects the last one, index 3.
        assertEquals(4, pager.getAdapter().getCount());
        main.findViewById(R.id.iv4).performClick();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void secondStartSkipsTheDialog() {
        // Storing false for the privacy flag makes this a repeat start: no dialog at all, yet the
        // same hand-over.
        SpUtils.put("is_first_show_privacy", Boolean.FALSE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertEquals(MainActivity.class.getName(), splashHandsOver(splash).getComponent().getClassName());
    }

    @Test
    public void storedSplashAdSwitchTriesTheAdAndGoesOnAtOnceWithout() {
        SpUtils.put("is_first_show_privacy", Boolean.FALSE);
        // A stored ad setting with splash canshow 1 makes the splash try an ad; it is read at
        // startup, so it must be stored before the activity is built.
        SpUtils.putObject("pet_ad_setting", new Gson().fromJson("{\"data\":{\"adv\":{\"splash\":{\"canshow\":1}}}}", ConfigRespBean.class));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the stand-in ad reports no fill: no 3 s wait
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceLeavesMainAndANewUserIsGivenAPet() {
        // The new-user flag makes MainActivity open GivePetDialog as it starts.
        SpUtils.put("is_new_user", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GivePetDialog);
        // The first back press only shows the toast and keeps the activity; the second finishes
        // it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.press_back_double), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void refusingTwiceEndsTheApp() {
        // A first start again: cancelling privacy opens a TipsDialog, and cancelling that closes
        // privacy and kills the process, which ShadowProcess records without ending the JVM.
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

/*
 * Exercises account and coin flows through real activities and dialogs under Robolectric, with
 * Session supplying the server, login, clicks and waiting. setUp starts the server and rebuilds
 * Retrofit for each test, and tearDown stops the server and removes the stored user, so no login
 * carries over between tests. Coin amounts are read back from UserInfoManager.getCoin2 or the Mine
 * tab's text once the app's requests finish. Session.server.passTime moves the server's clock
 * forward to reach next-day and wait-gated cases.
 */
package com.sc.scpet.ui.activity;

import static com.sc.scpet.ui.fragment.Session.api;
import static com.sc.scpet.ui.fragment.Session.call;
import static com.sc.scpet.ui.fragment.Session.click;
import static com.sc.scpet.ui.fragment.Session.login;
import static com.sc.scpet.ui.fragment.Session.tap;
import static com.sc.scpet.ui.fragment.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.common.commonutils.config.NetConfig;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.utils.SpUtils;
import com.google.gson.Gson;
import com.sc.scpet.R;
import com.sc.scpet.ui.dialog.GetCoinDialog;
import com.sc.scpet.ui.dialog.GetCoinSuccessDialog;
import com.sc.scpet.ui.dialog.GivePetDialog;
import com.sc.scpet.ui.dialog.LogoutDialog;
import com.sc.scpet.ui.dialog.NewUserRewardDialog;
import com.sc.scpet.ui.dialog.SignDialog;
import com.sc.scpet.ui.fragment.ParadiseFragment;
import com.sc.scpet.ui.fragment.Session;
import com.sc.scpet.ui.model.PetReqBean;
import com.sc.scpet.ui.model.SignInfoRespBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, the Mine tab, sign-in, the time box and logout, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MineAndCoinsTest {

    @Before
    public void setUp() throws Exception {
        Session.start();
        HttpManager.getInstance().initRetrofit();
        // Written before any activity is built, so every test starts from the same stored
        // first_use value.
        SpUtils.put("first_use", false);
    }

    @After
    public void tearDown() {
        Session.stop();
        // Removing the user makes the next test begin as a visitor, which the first assertions of
        // the QQ and logout tests rely on.
        UserInfoManager.getInstance().removeUserInfo();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A view of the Mine tab (other tabs hold views under the same ids). */
    private static View mine(MainActivity main, int id) {
        // Returns the match from the MineFragment's own view, or throws if no MineFragment has
        // been added, for example when mineTab's click did not switch tabs.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.sc.scpet.ui.fragment.MineFragment) return f.getView().findViewById(id);
        }
        throw new AssertionError("no Mine tab");
    }

    private static String mineText(MainActivity main, int id) {
        return ((TextView) mine(main, id)).getText().toString();
    }

    /** MainActivity on the Mine tab. */
    private static ActivityController<MainActivity> mineTab() throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.iv4);
        // Idling the main looper lets the tab switch and its posted work run before callers look
        // up Mine views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void qqLoginSignsInAndTheMineTabShowsTheServersUserAndCoins() throws Exception {
        ActivityController<MainActivity> main = mineTab();
        // The visitor's name field is the baseline, checked again after logout in
        // logoutReturnsToAVisitor.
        assertEquals("登录/注册", mineText(main.get(), R.id.tv_name));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.bt_qq); // the agreement box is required first
        assertEquals("请先同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        click(login, R.id.bt_wechat); // WeChat login stops here: no WeChat app on this device
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        click(login, R.id.bt_qq);
        // The login activity finishes itself once the QQ login has completed, so waiting on
        // isFinishing waits for the whole login round trip.
        until(login::isFinishing);
        assertTrue(UserInfoManager.getInstance().isLogined());
        // is_new_user set here is what makes the later MainActivity start show the pet and
        // sign-up-coin dialogs.
        assertTrue(SpUtils.get("is_new_user", false));

        // Cycling through pause and resume makes the Mine tab show the logged-in user; the coin
        // text arrives asynchronously, hence the wait.
        main.pause().resume();
        until(() -> "100".equals(mineText(main.get(), R.id.tv_coin)));
        assertEquals("QQ用户", mineText(main.get(), R.id.tv_name));
        assertEquals("开通会员尊享超级特权", mineText(main.get(), R.id.tv_vip));
        // the sign-up pet, then the "see more" tile
        until(() -> ((android.view.ViewGroup) mine(main.get(), R.id.ll_my_pet)).getChildCount() == 2);
        assertEquals(View.VISIBLE, mine(main.get(), R.id.iv_logout).getVisibility());

        // the next start greets the new user: a pet, then the sign-up coins
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift instanceof GivePetDialog);
        gift.findViewById(R.id.iv_close).performClick();
        // Advancing the main looper's clock by a second lets pending and delayed work run before
        // the next dialog is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof NewUserRewardDialog);
        // The reward dialog shows 100, the same amount the Mine tab showed right after sign-up.
        assertEquals("100", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void checkInAddsTheDaysCoinsOnceAndTheNextDayPaysWhatThePillSays() throws Exception {
        login("mine-test");
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
        click(task, R.id.rl_sign);
        Dialog sign = ShadowDialog.getLatestDialog();
        assertTrue(sign instanceof SignDialog);
        shadowOf(Looper.getMainLooper()).idle();
        sign.findViewById(R.id.bt).performClick();
        // The check-in raises the user's coins to 110; the second day later adds 15 more.
        until(() -> "110".equals(UserInfoManager.getCoin2()));
        assertEquals("已签到", text(task, R.id.tv_task_sign));

        // a dialog still holding this morning's info (not signed in) asks the server again
        SignInfoRespBean stale = new Gson().fromJson("{\"data\":{\"checkin\":0,\"daynum\":0}}", SignInfoRespBean.class);
        // Built directly with checkin 0 and daynum 0, so the dialog itself thinks today is
        // unsigned; the server's answer decides, as the toast shows.
        SignDialog again = new SignDialog(task, stale, null);
        again.show();
        again.findViewById(R.id.bt).performClick();
        until(() -> "今天已经签到".equals(ShadowToast.getTextOfLatestToast()));
        // Reads coin info straight from the API to prove the second press paid nothing: the count
        // stays at 110.
        String coin = call(api().sendRequest(new PetReqBean("coininfo")));
        assertTrue(coin, coin.contains("\"coin\":\"110\""));

        // the next day the paradise tab's pill says what the second day's check-in pays
        Session.server.passTime(86_400);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ParadiseFragment is picked by type from the fragments, since MainActivity holds several
        // tabs.
        View paradise = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ParadiseFragment).findFirst().get().getView();
        // the pill sits in the list's header, which comes once the topics have loaded
        until(() -> paradise.findViewById(R.id.tv_sign) != null
                && "15爱心币".equals(((TextView) paradise.findViewById(R.id.tv_sign)).getText().toString()));
        TextView pill = paradise.findViewById(R.id.tv_sign);
        tap(pill);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt).performClick();
        // 110 from the first day plus the pill's 15 gives 125.
        until(() -> "125".equals(UserInfoManager.getCoin2()));
    }

    @Test
    public void theTimeBoxPaysAfterItsAdAndItsWaitAndStopsWhenTheDaysCountIsUsed() throws Exception {
        login("mine-test");
        // Claims are sent straight to the API, with no ad, to use up most of the day's count
        // before any screen is opened.
        PetReqBean receive = new PetReqBean("timedcoin");
        receive.action = "receive";
        for (int i = 0; i < 7; i++) {
            Session.server.passTime(60 * i); // the wait cointimedintervaltime gives after i claims
            call(api().requestPet(receive)); // 7 of 8 used: 245 coins
        }
        MainActivity main = mineTab().get();
        View box = main.findViewById(R.id.ll_box);
        // Both the ad setting and the box's visibility arrive asynchronously after the activity
        // starts.
        until(() -> main.adSetting != null && box.getVisibility() == View.VISIBLE);

        click(main, R.id.ll_box);
        Dialog coins = ShadowDialog.getLatestDialog();
        assertTrue(coins instanceof GetCoinDialog);
        // One claim left: 8 per day minus the 7 already made.
        until(() -> "1".equals(((TextView) coins.findViewById(R.id.tv_times)).getText().toString()));
        coins.findViewById(R.id.ll_video).performClick(); // the box's coins come after a reward ad
        assertEquals("245", UserInfoManager.getCoin2()); // nothing paid before the ad

        // Building AdActivity from the captured intent runs the reward step, after which the app
        // sends the claim.
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        Robolectric.buildActivity(AdActivity.class, ad).setup();
        // the 8th claim is due 420 s after the 7th: the server refuses it sooner
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("时间未到"));
        // The refused claim pays nothing, so the count stays at 245.
        assertEquals("245", UserInfoManager.getCoin2());

        // 420 s is the 60 × 7 wait due after the 7th claim, following the loop's 60 × i pattern,
        // so this retry is accepted.
        Session.server.passTime(420);
        coins.findViewById(R.id.ll_video).performClick();
        Robolectric.buildActivity(AdActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // 245 + 50 = 295, the 50 the success dialog then shows.
        until(() -> "295".equals(UserInfoManager.getCoin2()));
        Dialog paid = ShadowDialog.getLatestDialog();
        assertTrue(paid instanceof GetCoinSuccessDialog);
        assertEquals("50", ((TextView) paid.findViewById(R.id.tv_num)).getText().toString());
        // With all 8 claims used, the box on the Mine tab is hidden.
        assertEquals(View.GONE, box.getVisibility());

        // Built with 0 claims left, so clicking the video row only toasts and starts no ad.
        GetCoinDialog later = new GetCoinDialog(main, 0);
        later.show();
        later.findViewById(R.id.ll_video).performClick();
        assertEquals("今日已领完了哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // This stored date is what TaskActivity reads below to show the box as collected.
        assertFalse(SpUtils.get(NetConfig.TIMED_COIN_FINISH_DATE, "").isEmpty());
        later.dismiss(); // unregisters: an AdEvent of a later test must not reach it
        // the task page reads the "done today" date under the key the box wrote it
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
        assertEquals("已领取", text(task, R.id.tv_task_box_get));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theMineTabsLinksOpenTheirScreens() throws Exception {
        login("mine-test");
        MainActivity main = mineTab().get();
        // Parallel arrays: the i-th link must open the i-th screen class, so both must stay the
        // same length and order.
        int[] links = {R.id.tv_wish, R.id.cl_task, R.id.cl_upload, R.id.cl_help, R.id.cl_feedback, R.id.cl_about,
                R.id.cl_charge, R.id.tv_vip};
        Class<?>[] screens = {WishActivity.class, TaskActivity.class, UploadActivity.class, HelpActivity.class,
                FeedbackActivity.class, AboutActivity.class, ChargeCoinActivity.class, VipActivity.class};
        for (int i = 0; i < links.length; i++) {
            mine(main, links[i]).performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only the start made by
            // its own link.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Building each screen from its intent checks that it sets up; the cast to an Activity
            // class is why the method suppresses the unchecked warning.
            Robolectric.buildActivity((Class<android.app.Activity>) screens[i], next).setup();
        }
    }

    @Test
    public void logoutReturnsToAVisitor() throws Exception {
        login("mine-test");
        ActivityController<MainActivity> main = mineTab();
        // A real wall-clock pause before the logout click, not an advance of the main looper's
        // clock.
        Thread.sleep(510);
        mine(main.get(), R.id.iv_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof LogoutDialog);
        confirm.findViewById(R.id.bt_ok).performClick();
        // Logout completes asynchronously, so the test waits until UserInfoManager no longer
        // reports a login.
        until(() -> !UserInfoManager.getInstance().isLogined());
        assertFalse(confirm.isShowing());

        // After cycling the activity, the Mine tab must be back to the visitor state: the login
        // text, 0 coins and a hidden logout icon.
        main.pause().resume();
        assertEquals("登录/注册", mineText(main.get(), R.id.tv_name));
        assertEquals("0", mineText(main.get(), R.id.tv_coin));
        assertEquals(View.GONE, mine(main.get(), R.id.iv_logout).getVisibility());
    }
}

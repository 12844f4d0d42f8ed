/*
 * Runs the coin top-up, VIP, wish and upload screens with Robolectric against a server Session
 * starts afresh for each test, logged in as one user whose id is kept in userid. Tests click
 * through the screens, then check the server's side: its order list, its coin and VIP answers
 * fetched through api(), and its per-user request log. until waits for work finished off the main
 * thread, such as a toast or a finishing screen; payByAlipay and pickZip hold the steps the
 * payment and upload tests share.
 */
package com.sc.scpet.ui.activity;

import static com.sc.scpet.ui.fragment.Session.api;
import static com.sc.scpet.ui.fragment.Session.call;
import static com.sc.scpet.ui.fragment.Session.click;
import static com.sc.scpet.ui.fragment.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.common.commonutils.net.users.UserInfoManager;
import com.google.gson.JsonParser;
import com.sc.scpet.R;
import com.sc.scpet.ui.fragment.Session;
import com.sc.scpet.ui.model.PetReqBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/** Coins, VIP, wish and upload screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Id returned by login, used to read this user's entries from the server log and to build the
     * expected upload name.
     */
    private long userid;

    @Before
    public void setUp() throws Exception {
        Session.start();
        userid = Session.login("account-test");
    }

    @After
    public void tearDown() {
        // Stopping the server and removing the stored user info keeps one test's login from
        // carrying into the next.
        Session.stop();
        UserInfoManager.getInstance().removeUserInfo();
    }

    /**
     * Asks the server for coininfo and returns data.coin as text, so tests compare the server's
     * balance rather than the app's copy.
     */
    private String serverCoin() throws InterruptedException {
        String json = call(api().sendRequest(new PetReqBean("coininfo")));
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data").get("coin").getAsString();
    }

    private static void payByAlipay(FragmentActivity activity, String tag) throws InterruptedException {
        // The toast record is reset so until sees this payment's toast, not an earlier one; idle
        // lets the sheet fragment be added before it is looked up by tag.
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Picks Alipay, then confirms; after the cancel reply the sheet must still be showing.
        sheet.getDialog().findViewById(R.id.tv_alipay).performClick();
        sheet.getDialog().findViewById(R.id.tv_confirm).performClick();
        // the Alipay stand-in answers "user cancelled": no order query follows
        until(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sheet.getDialog().isShowing());
    }

    @Test
    public void topUpAndVipOrdersStayUnpaidAndChangeNothing() throws Exception {
        ChargeCoinActivity charge = Robolectric.buildActivity(ChargeCoinActivity.class).setup().get();
        // iv_5 picks a top-up amount before the payment sheet opens.
        click(charge, R.id.iv_5);
        payByAlipay(charge, "PayDialog");

        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        click(vip, R.id.bt);
        payByAlipay(vip, "PayVipDialog");

        // Both payments ended cancelled: the server holds two orders, yet coin stays 100 and VIP
        // 0, on the server and in UserInfoManager's copy.
        assertEquals(2, Session.server.orderIds().size());
        assertEquals("100", serverCoin());
        assertEquals("100", UserInfoManager.getCoin2());
        assertEquals("0", UserInfoManager.getVip2());
        String vipInfo = call(api().request(new PetReqBean("vipinfo")));
        assertEquals("0", JsonParser.parseString(vipInfo).getAsJsonObject().getAsJsonObject("data").get("vip").getAsString());
    }

    @Test
    public void anEmptyWishIsRefusedAndAFilledOneReachesTheServer() throws Exception {
        WishActivity wish = Robolectric.buildActivity(WishActivity.class).setup().get();
        // An empty text is refused with a toast before any request is sent.
        click(wish, R.id.bt);
        assertEquals("请留下您心仪的宠物", ShadowToast.getTextOfLatestToast());

        ((EditText) wish.findViewById(R.id.et)).setText("  一只会飞的猫  ");
        click(wish, R.id.bt);
        until(wish::isFinishing);
        // Filtering the user's log for feedback entries checks that exactly one request went out,
        // then that its content came trimmed and its action was wish.
        assertEquals(1, Session.server.log(userid).stream().filter(l -> l.startsWith("feedback:")).count());
        String entry = Session.server.log(userid).stream().filter(l -> l.startsWith("feedback:")).findFirst().get();
        assertTrue(entry, entry.contains("content=一只会飞的猫") && entry.contains("action=wish"));
    }

    /** Opens the upload screen and picks a 4-byte my_pet.zip in it. */
    private static UploadActivity pickZip() throws Exception {
        // Four bytes are written, the size the server later logs after the file name.
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "my_pet.zip");
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(new byte[]{'P', 'K', 3, 4});
        }
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class).setup().get();
        click(upload, R.id.iv_rect);
        Intent picked = new Intent().setData(Uri.fromFile(zip));
        // The click starts a picker; its intent is answered with RESULT_OK and the zip's file URI,
        // as a picker would return.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK, picked);
        return upload;
    }

    @Test
    public void anUploadWithoutTheRuleBoxTickedIsRefused() throws Exception {
        UploadActivity upload = pickZip();

        // With the rule box unticked the send gives a toast and the screen stays.
        click(upload, R.id.bt);
        assertEquals("请勾选宠物上传规则", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());

        click(upload, R.id.cb_rule);
        click(upload, R.id.bt);
        until(upload::isFinishing);
        // The server logs the upload as upload:, the name userid_my_pet.zip, and the size 4.
        assertTrue(Session.server.log(userid).contains("upload:" + userid + "_my_pet.zip:4"));
    }

    @Test
    public void anUploadGoesThroughWhereTheDecimalSeparatorIsAComma() throws Exception {
        Locale locale = Locale.getDefault();
        // Germany's locale formats decimals with a comma; the old default is put back in finally
        // so other tests keep theirs.
        Locale.setDefault(Locale.GERMANY);
        try {
            UploadActivity upload = pickZip();
            click(upload, R.id.cb_rule);
            click(upload, R.id.bt); // the size check reads the size back from its formatted text
            until(upload::isFinishing);
        } finally {
            Locale.setDefault(locale);
        }
        // The same log entry as under the default locale, so the size was read back despite the
        // comma.
        assertTrue(Session.server.log(userid).contains("upload:" + userid + "_my_pet.zip:4"));
    }
}

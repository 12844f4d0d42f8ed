/*
 * Tests WeChat sign-in under Robolectric, against the stub pet server from Session and a stub
 * WeChat auth server whose URL and TLS socket factory replace the real ones for the test. setUp
 * also registers a package named com.tencent.mm, and tearDown undoes each step. Each test taps the
 * WeChat button on LoginActivity. answer() then sends a forged WeChat reply through the SDK's own
 * MMessageActV2 channel, so WXEntryActivity receives it as it would from WeChat. The success test
 * follows the code through the exchange and the backend to the coins shown on the Mine tab, and
 * the cancel test checks for a toast and that no one is signed in.
 */
package com.sc.scpet.ui.activity;

import static com.sc.scpet.ui.fragment.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.common.commonutils.ApiConfig;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.utils.SpUtils;
import com.sc.scpet.R;
import com.sc.scpet.ui.fragment.Session;
import com.sc.scpet.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.WeChatAuth;

/** WeChat sign-in: the WeChat app's answer through WXEntryActivity, the stand-in exchange and the backend. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    private WeChatAuth wechat;
    private SSLSocketFactory systemSsl;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Session.start();
        HttpManager.getInstance().initRetrofit();
        SpUtils.put("first_use", false);
        // The auth stub is started with 0, as PetServer is, and its base URL is read back from the
        // stub rather than fixed.
        wechat = WeChatAuth.start(0);
        System.setProperty(ApiConfig.PROPERTY_WECHAT, wechat.baseUrl());
        // The previous default factory is kept because the default is JVM-wide: tearDown must
        // restore it, or later tests would keep trusting only the stub.
        systemSsl = HttpsURLConnection.getDefaultSSLSocketFactory();
        // HttpsURLConnection calls made during the code exchange now use a factory built from the
        // stub's own SSL context, so they can reach its HTTPS endpoint.
        HttpsURLConnection.setDefaultSSLSocketFactory(wechat.ssl().getSocketFactory());
        PackageInfo weChatApp = new PackageInfo();
        weChatApp.packageName = "com.tencent.mm";
        weChatApp.signatures = new Signature[] {new Signature("00")}; // not WeChat's: sendReq sends nothing
        // Registering the package in the shadow package manager lets any lookup of com.tencent.mm
        // find an installed app.
        shadowOf(app.getPackageManager()).installPackage(weChatApp);
    }

    @After
    public void tearDown() {
        HttpsURLConnection.setDefaultSSLSocketFactory(systemSsl);
        System.clearProperty(ApiConfig.PROPERTY_WECHAT);
        wechat.stop();
        Session.stop();
        // Removing the saved user makes the next test start signed out, since UserInfoManager is a
        // shared singleton.
        UserInfoManager.getInstance().removeUserInfo();
    }

    /** LoginActivity, its WeChat button tapped (agreement ticked). */
    private ActivityController<LoginActivity> tapWeChat() {
        // setup() runs the activity through create, start and resume, so its buttons are live.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((CheckBox) login.get().findViewById(R.id.cb)).setChecked(true);
        login.get().findViewById(R.id.bt_wechat).performClick();
        // Whatever the tap started is dropped, so the intents that answer() and the tests read
        // next come only from the reply.
        shadowOf(app).clearNextStartedActivities();
        return login;
    }

    /**
     * The stub maps this code to an openid, and the first test derives that expected openid from
     * the same constant through WeChatAuth.openid.
     */
    private static final String CODE = "061Ab2000StandIn0WeChatCode0001x";

    /** The WeChat app answers the sign-in request through the SDK's own channel to WXEntryActivity. */
    private void answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "none";
        Bundle bundle = new Bundle();
        // The response is serialised into the bundle the way the SDK carries it between apps.
        resp.toBundle(bundle);
        // The token entry marks the bundle as an SDK message; the receiving side reads this key.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "sendresp";
        args.bundle = bundle;
        // send starts an activity in the target package, and the assertion fails if the SDK could
        // not build or send the message.
        assertTrue(MMessageActV2.send(app, args));
        Intent delivered = shadowOf(app).getNextStartedActivity();
        // Checking the class confirms the SDK routed the reply to this app's WXEntryActivity, and
        // not to some other entry point.
        assertEquals(WXEntryActivity.class.getName(), delivered.getComponent().getClassName());
        // Building WXEntryActivity with the delivered intent runs its handling of the response,
        // which for ERR_OK starts the code exchange.
        Robolectric.buildActivity(WXEntryActivity.class, delivered).setup();
    }

    @Test
    public void weChatsCodeSignsInItsWeChatUserAndTheMineTabShowsTheirCoins() throws Exception {
        // MainActivity is opened first and left on the Mine tab, so that after sign-in its resume
        // can refresh the coins shown.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.iv4).performClick(); // the Mine tab
        ActivityController<LoginActivity> login = tapWeChat();

        answer(BaseResp.ErrCode.ERR_OK, CODE);
        // The exchange runs on server threads, so the test waits for WXEntryActivity to start
        // LoginActivity again with the result.
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        login.newIntent(back); // LoginActivity is singleTask: the open screen gets the intent
        // LoginActivity finishes itself only once the sign-in result has been handled.
        until(login.get()::isFinishing);
        // The id saved by this sign-in, compared at the end with the id the backend gives the same
        // openid.
        long userid = UserInfoManager.getUserId();

        // Pausing and resuming MainActivity makes the Mine tab reload the signed-in user's info;
        // 100 is the coin count that tab then shows.
        main.pause().resume();
        until(() -> "100".equals(((TextView) main.get().findViewById(R.id.tv_coin)).getText().toString()));
        // the backend knows that user as the WeChat (type 2) account of the stand-in's openid
        assertEquals(userid, Session.login(WeChatAuth.openid(CODE)));
    }

    @Test
    public void aCancelledAnswerSaysSoAndSignsNoOneIn() throws Exception {
        ActivityController<LoginActivity> login = tapWeChat();
        answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        // The toast is checked at once: WXEntryActivity shows it while being set up, before any
        // looper idling.
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        // Sleeping one real second and then idling the main looper lets any late callback run
        // before the test checks that nothing was started or signed in.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.get().isFinishing());
        assertFalse(UserInfoManager.getInstance().isLogined());
    }
}

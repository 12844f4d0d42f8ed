/*
 * Sends real HttpManager requests to the session's local server and checks what reaches the
 * screens' callbacks. Session.start brings the server up before Retrofit is built, and
 * Session.stop shuts it down after each test. Tests log in through api().login, then check typed
 * beans, raw JSON string answers, logout when the session is stale, and which hosts the cookie jar
 * sends cookies to.
 */
package api;

import static com.sc.scpet.ui.fragment.Session.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.commonutils.ApiConfig;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.http.SessionCookieJar;
import com.common.commonutils.net.subscribers.CallObservable;
import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.net.users.bean.UsersInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sc.scpet.ui.model.LoginReqBean;
import com.sc.scpet.ui.fragment.Session;
import com.sc.scpet.ui.model.PetReqBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Requests through the app's HttpManager and PayApi reach the stand-in backend and come back. */
@RunWith(RobolectricTestRunner.class)
public class PayApiTest {

    /**
     * Collects whichever callback fired; call clears it before each request.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Session.start();
        HttpManager.getInstance().initRetrofit();
    }

    @After
    public void tearDown() {
        Session.stop();
    }

    /** Subscribes as the screens do and waits for the callback; codes arrive as "code &lt;c&gt; &lt;msg&gt;". */
    private <T> Object call(CallObservable<T> observable) throws InterruptedException {
        events.clear();
        HttpManager.subscribe(observable, new RequestCallback<T>() {
            @Override
            public void onSuccess(T t) {
                events.add(t);
            }

            @Override
            public boolean onCodeError(String code, String msg) {
                events.add("code " + code + " " + msg);
                return false;
            }

            @Override
            public boolean onException(String msg, Throwable e) {
                events.add(e);
                return false;
            }
        });
        // Waits for the asynchronous callback, then checks that exactly one callback fired, and
        // fired once.
        Session.until(() -> !events.isEmpty());
        assertEquals(1, events.size());
        return events.get(0);
    }

    private UsersInfo login(String account) throws InterruptedException {
        LoginReqBean req = new LoginReqBean();
        req.method = "signin";
        req.account = account;
        req.type = 2;
        req.token = "token";
        // Login answers with a typed UsersInfo, so a code error or an exception here fails with a
        // ClassCastException.
        return (UsersInfo) call(api().login(req));
    }

    private static JsonObject data(Object json) {
        // String answers are the whole JSON envelope; this returns its data object, and a
        // non-String event fails the cast.
        return JsonParser.parseString((String) json).getAsJsonObject().getAsJsonObject("data");
    }

    @Test
    public void typedAndStringAnswersComeBackForTheLoggedInUser() throws Exception {
        UsersInfo user = login("typed");
        assertEquals(1, user.getData().getLogincount());
        assertEquals("100", user.getData().getCoin());
        // Saving the user is what makes the next request go out as this user.
        UserInfoManager.getInstance().saveUserInfo(user);

        // String callbacks get the whole decrypted JSON; the headers name the user, not a visitor.
        Object answer = call(api().sendRequest(new PetReqBean("coininfo")));
        assertEquals("100", data(answer).get("coin").getAsString());
        assertEquals("200", JsonParser.parseString((String) answer).getAsJsonObject().get("statuscode").getAsString());
    }

    @Test
    public void code408FromASecondLoginLogsTheUserOut() throws Exception {
        UserInfoManager.getInstance().saveUserInfo(login("twice"));
        login("twice"); // the same account signs in elsewhere: the saved session key is stale
        // The app learns that the key is stale only from the next request's answer, so it still
        // counts as logged in here.
        assertTrue(UserInfoManager.getInstance().isLogined());

        assertEquals("code 408 您的账号已在其他设备登录", call(api().postPetReq(new PetReqBean("userinfo"))));
        // A 408 answer to postPetReq both reports the code and clears the saved login.
        assertFalse(UserInfoManager.getInstance().isLogined());
        assertNull(UserInfoManager.getNickname()); // the visitor left behind has a data bean
    }

    @Test
    public void theSessionCookieGoesBackOnlyToTheServerThatSetIt() {
        SessionCookieJar jar = HttpManager.getInstance().getCookieJar();
        HttpUrl login = HttpUrl.get(ApiConfig.getBaseUrl() + "user");
        jar.saveFromResponse(login, Collections.singletonList(Cookie.parse(login, "PHPSESSID=abc")));
        // Any path under the base URL gets the cookie back.
        assertEquals(1, jar.loadForRequest(HttpUrl.get(ApiConfig.getBaseUrl() + "pet")).size());
        assertTrue(jar.loadForRequest(HttpUrl.get("http://cdn.example.com/pet.zip")).isEmpty());
        // The jar belongs to the HttpManager singleton, so the cookie is dropped to keep it out of
        // later tests.
        jar.clearCookies();
    }
}

package com.sc.scpet.ui.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.common.commonutils.ApiConfig;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.subscribers.CallObservable;
import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.net.users.bean.UsersInfo;
import com.sc.scpet.ui.model.LoginReqBean;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import api.PayApi;
import stubserver.PetServer;

/** The stand-in server for a test (class), a signed-in user, and waits on the main looper. */
public final class Session {
    public static PetServer server;

    public static void start() throws Exception {
        server = PetServer.start(0);
        System.setProperty(ApiConfig.PROPERTY_SERVER, "http://127.0.0.1:" + server.port() + "/");
    }

    public static void stop() {
        server.stop();
        System.clearProperty(ApiConfig.PROPERTY_SERVER);
        HttpManager.getInstance().initRetrofit();
    }

    public static PayApi api() {
        return HttpManager.createService(PayApi.class);
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds (answers come from the server's threads). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps a view as a user does: the app drops a second tap on a view within 500 ms. */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
    }

    public static void click(Activity activity, int id) throws InterruptedException {
        tap(activity.findViewById(id));
    }

    /** Sends a request as the screens do and returns what reached onSuccess. */
    public static <T> T call(CallObservable<T> observable) throws InterruptedException {
        Object[] got = new Object[1];
        HttpManager.subscribe(observable, new RequestCallback<T>() {
            @Override
            public void onSuccess(T t) {
                got[0] = t;
            }
        });
        until(() -> got[0] != null);
        return (T) got[0];
    }

    /** Signs a new account in and keeps it as the app's user; returns its id. */
    public static long login(String account) throws InterruptedException {
        HttpManager.getInstance().initRetrofit();
        LoginReqBean req = new LoginReqBean();
        req.method = "signin";
        req.account = account;
        req.type = 2;
        req.token = "token";
        UsersInfo user = call(api().login(req));
        UserInfoManager.getInstance().saveUserInfo(user);
        return user.getData().getUserid();
    }
}

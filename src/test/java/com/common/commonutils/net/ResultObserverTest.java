/*
 * Feeds HttpManager.subscribe hand-made Retrofit calls and records which RequestCallback method
 * fires, with which arguments. answer wraps a response or an IOException in a proxy Call, envelope
 * builds the server's BaseResult, and request subscribes and then waits. The tests cover a 200
 * answer, a server error code that is also shown as a toast, a timeout and an HTTP 404.
 */
package com.common.commonutils.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.common.commonutils.R;
import com.common.commonutils.net.entity.BaseResult;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.subscribers.CallObservable;
import com.sc.scpet.ui.fragment.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/** Each outcome of a request reaches the app's RequestCallback through HttpManager's subscriber. */
@RunWith(RobolectricTestRunner.class)
public class ResultObserverTest {

    private Application app;
    /**
     * Each callback appends one line naming the method and its arguments; request clears the list
     * first.
     */
    private final List<String> events = new ArrayList<>();

    private final RequestCallback<String> callback = new RequestCallback<String>() {
        @Override
        public void onSuccess(String s) {
            events.add("success " + s);
        }

        @Override
        public boolean onCodeError(String code, String msg) {
            events.add("code " + code + " " + msg);
            return false;
        }

        @Override
        public boolean onException(String msg, Throwable e) {
            events.add("exception " + msg + " " + e.getClass().getSimpleName());
            return false;
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HttpManager.getInstance().enabled = true; // a remote-login answer in an earlier test may leave it off
    }

    /** A Retrofit call that answers with the given response or throws the given IOException. */
    @SuppressWarnings("unchecked")
    private static CallObservable<String> answer(Object outcome) {
        // A dynamic proxy answers only the Call methods the subscriber needs; every other method
        // returns null.
        Call<BaseResult<String>> call = (Call<BaseResult<String>>) Proxy.newProxyInstance(
                Call.class.getClassLoader(), new Class[]{Call.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "clone":
                            // A cloned call is this same proxy, so it answers with the same
                            // outcome.
                            return proxy;
                        case "execute":
                            // An IOException is thrown as a network failure; any other outcome is
                            // returned as the HTTP response.
                            if (outcome instanceof IOException) throw (IOException) outcome;
                            return outcome;
                        case "isCanceled":
                            return false;
                        default:
                            return null;
                    }
                });
        return new CallObservable<>(call);
    }

    private static Response<BaseResult<String>> envelope(String code, String msg, String data) {
        BaseResult<String> result = new BaseResult<>();
        result.statuscode = code;
        result.errmsg = msg;
        // trueData is what onSuccess receives, as in {"a":1} for the 200 answer.
        result.trueData = data;
        return Response.success(result);
    }

    private void request(Object outcome) throws InterruptedException {
        events.clear();
        HttpManager.subscribe(answer(outcome), callback);
        // Blocks until a callback has recorded an event.
        Session.until(() -> !events.isEmpty());
    }

    @Test
    public void successAndServerCodesReachTheCallback() throws Exception {
        request(envelope("200", "", "{\"a\":1}"));
        assertEquals("success {\"a\":1}", events.get(0));

        request(envelope("500", "bad", null));
        assertEquals("code 500 bad", events.get(0));
        // A non-200 code reaches onCodeError, and its message is also shown as a toast.
        assertEquals("bad", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failuresReachOnExceptionWithTheirMessage() throws Exception {
        request(new SocketTimeoutException());
        // A SocketTimeoutException maps to the net_time_out text and is passed on unchanged.
        assertEquals("exception " + app.getString(R.string.net_time_out) + " SocketTimeoutException", events.get(0));

        request(Response.error(404, ResponseBody.create(null, "")));
        // An HTTP 404 becomes a ClientException carrying the net_server_not_found text.
        assertEquals("exception " + app.getString(R.string.net_server_not_found) + " ClientException", events.get(0));
    }
}

/*
 * Builds one shared OkHttp client and one Retrofit instance for the app, then runs RxJava request
 * streams against them and routes their outcomes to caller callbacks. Every request passes through
 * intercept, which copies the request and stamps it with common, device, login, channel and
 * version headers read at send time. The singleton's constructor creates the client before
 * Retrofit, so both use one cookie jar, cache and connection pool. Callers get API interfaces from
 * createService and pass the resulting CallObservable to subscribe, subscribeWithProgress or
 * createSubscriber, which all end in bindAndSubscribe for threading and activity-lifecycle
 * binding.
 */
package com.common.commonutils.net;

import android.app.Activity;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import com.common.commonutils.ApiConfig;
import com.common.commonutils.R;
import com.common.commonutils.net.entity.FileUploadRequest;
import com.common.commonutils.net.entity.HeaderBuilder;
import com.common.commonutils.net.http.GsonConverterFactory;
import com.common.commonutils.net.http.RequestCallback;
import com.common.commonutils.net.http.SessionCookieJar;
import com.common.commonutils.net.subscribers.CallObservable;
import com.common.commonutils.net.subscribers.ResultObserver;
import com.common.commonutils.net.users.UserInfoManager;
import com.common.commonutils.utils.AppUtils;
import com.common.commonutils.utils.DeviceUtils;
import com.common.commonutils.utils.GsonUtils;
import com.common.commonutils.utils.StringUtils;
import com.common.commonutils.utils.ThreadPoolManager;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import app.net.download.FileDownloader;
import app.net.download.TypedCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络请求管理类
 */
public class HttpManager {

    /**
     * Applied separately to connect, read and write in initOkHttp, so each phase may take up to 22
     * seconds.
     */
    private static final int TIMEOUT_SECONDS = 22;

    /**
     * 通用请求头
     */
    private static Map<String, String> COMMON_HEADERS = HeaderBuilder.buildHeaders(AppUtils.getContext());

    /**
     * 添加通用请求头
     */
    public static void addCommonHeader(String field, String value) {
        // Entries added here appear on every later request, because addHeaders reads the map each
        // time a request is intercepted; a repeated field replaces its earlier value in the map.
        COMMON_HEADERS.put(field, value);
    }

    private OkHttpClient okHttpClient;

    /**
     * The same jar instance is handed to the client in initOkHttp, so getCookieJar exposes the
     * cookies that requests actually send and receive.
     */
    private SessionCookieJar cookieJar = new SessionCookieJar();

    /**
     * 请求头添加
     *
     * @param requestBuilder 原始Header
     */
    private void addHeaders(Request.Builder requestBuilder) {
        // 添加 通用请求头
        for (Map.Entry<String, String> entry : COMMON_HEADERS.entrySet()) {
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }
        requestBuilder.addHeader("DEVICEID", DeviceUtils.getDeviceId(AppUtils.getContext()));
        // Login state is checked on every request, so when logged out both user headers are still
        // sent, with empty values.
        requestBuilder.addHeader("USERID", UserInfoManager.getInstance().isLogined() ? String.valueOf(UserInfoManager.getUserId()) : "");
        requestBuilder.addHeader("SESSIONKEY", UserInfoManager.getInstance().isLogined() ? UserInfoManager.getSessionKey() : "");
        requestBuilder.addHeader("CP", AppUtils.getChannel());
        requestBuilder.addHeader("APPCHANNEL", AppUtils.getChannel());
        // Throws NullPointerException if the version name is null, which fails the request from
        // inside the interceptor.
        requestBuilder.addHeader("VERSION", Objects.requireNonNull(AppUtils.getVersionName()));
        requestBuilder.addHeader("APPVERSIONCODE", String.valueOf(AppUtils.getVersionCode()));


        // Because this header is set explicitly, OkHttp neither adds its own gzip request nor
        // decompresses transparently, so responses arrive uncompressed.
        requestBuilder.addHeader("Accept-Encoding", "identity");
        requestBuilder.addHeader("Connection", "keep-alive");

        // Removing first leaves exactly one User-Agent header and replaces any value the caller
        // set.
        requestBuilder.removeHeader("User-Agent").addHeader("User-Agent", buildUserAgent());
    }

    private Request.Builder newRequestBuilder(Interceptor.Chain chain) {
        // Rebuilds the URL unchanged and returns a builder over a copy of the original request, so
        // header edits never alter the request the chain holds.
        HttpUrl httpUrl = chain.request().url()
                .newBuilder()
                .build();
        return chain.request()
                .newBuilder()
                .url(httpUrl);
    }

    /**
     * 创建下载器，进行获取文件
     */
    public static void download(String url, String filePath, TypedCallback<File> callback) {
        // Runs asynchronously; the outcome arrives only through callback and does not use the
        // OkHttp client built here.
        FileDownloader.downloadAsync(url, filePath, callback);
    }

    public static <T> T createService(Class<T> clazz) {
        // Uses whichever Retrofit was built last, so after initRetrofit a new base URL applies
        // only to services created from then on.
        return HttpManager.getInstance().getRetrofit().create(clazz);
    }

    /**
     * 获取HttpManager实例
     */
    public static HttpManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 用静态内部类实现单例模式
     */
    static class InstanceHolder {
        /**
         * Created on the first getInstance call; class initialization guarantees a single instance
         * even when threads race.
         */
        static final HttpManager INSTANCE = new HttpManager();
    }

    /**
     * Retrofit对象
     */
    private Retrofit retrofit;

    /**
     * Synchronized so concurrent callers see one client; the constructor has normally built it
     * already.
     */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            initOkHttp();
        }
        return okHttpClient;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public SessionCookieJar getCookieJar() {
        return cookieJar;
    }

    public void initRetrofit() {
        // Keeps the existing client, so only Retrofit settings change, such as the base URL read
        // again from ApiConfig.
        if (okHttpClient == null) {
            initOkHttp();
        }
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                // 设置使用Gson解析(记得加入依赖)
                .addConverterFactory(GsonConverterFactory.create(GsonUtils.getGson()))
                // 设置使用RxJava
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(CallObservableAdapterFactory.create())
                .baseUrl(ApiConfig.getBaseUrl())
                .build();
    }

    private HttpManager() {
        // The client must exist before the Retrofit builder below, which takes it as its
        // transport.
        if (okHttpClient == null) {
            initOkHttp();
        }
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                // 设置使用Gson解析(记得加入依赖)
                .addConverterFactory(GsonConverterFactory.create(GsonUtils.getGson()))
                // 设置使用RxJava
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(CallObservableAdapterFactory.create())
                .baseUrl(ApiConfig.getBaseUrl())
                .build();
    }

    public static MultipartBody buildMultipartBody(FileUploadRequest request, List<String> paths) {
        // FORM produces multipart/form-data, the encoding used for file uploads with fields.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : request.entrySet()) {
            // Each map entry becomes a text part via String.valueOf, so a null value is sent as
            // the text null and the number 5 as 5.
            builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
        }
        for (String path : paths) {
            File file = new File(path);
            // Every file uses the field name from getFiles(); e.g. paths a/x.jpg and b/y.png give
            // two parts under that name with filenames x.jpg and y.png. The file is read only when
            // the body is written, so a missing file fails at send time; an empty list adds no
            // file parts.
            builder.addFormDataPart(request.getFiles(), file.getName(), RequestBody.create(null, file));
        }
        return builder.build();
    }

    public boolean enabled = true;

    private static String buildUserAgent() {

        String userAgent;
        try {
            // WebSettings can throw where WebView is unavailable, hence the fallback to the JVM
            // http.agent property.
            userAgent = WebSettings.getDefaultUserAgent(AppUtils.getContext());
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        int length = userAgent.length();
        for (int i = 0; i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return "pet";
    }

    private void initOkHttp() {
        File httpCacheDirectory = new File(AppUtils.getContext().getCacheDir(), "response");
        // 20 * 1024 * 1024 bytes gives a 20 MiB on-disk response cache in the response folder of
        // the app cache directory.
        Cache cache = new Cache(httpCacheDirectory, 20 * 1024 * 1024);

        // Configures a 22-second timeout per phase, the header-stamping interceptor, the shared
        // cookie jar, HTTP/1.1 only, modern TLS plus cleartext, and a pool that keeps up to 50
        // idle connections for 15 seconds each.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(this::intercept)
                .cache(cache)
                .followSslRedirects(true)
                .followRedirects(true)
                .protocols(defaultProtocols())
                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                .retryOnConnectionFailure(true)
                .cookieJar(cookieJar)
                .connectionPool(new ConnectionPool(50, 15, TimeUnit.SECONDS));
        okHttpClient = builder.build();
    }

    private List<Protocol> defaultProtocols() {
        // A single-entry list limits the client to HTTP/1.1, so HTTP/2 is never negotiated over
        // TLS.
        return Collections.singletonList(Protocol.HTTP_1_1);
    }

    @NonNull
    private String readRequestBody(Interceptor.Chain chain) throws IOException {
        // Stays empty when the request has no body; otherwise the body is written into an
        // in-memory buffer and decoded with the platform default charset.
        String requestBodyString = "";
        if (chain.request().body() != null) {
            Buffer readBuffer = new Buffer();
            chain.request().body().writeTo(readBuffer);
            requestBodyString = readBuffer.readString(Charset.defaultCharset());
        }
        return requestBodyString;
    }

    private Response intercept(Interceptor.Chain chain) throws IOException {
        // Runs once per call as an application interceptor: copy the request, stamp headers, then
        // pass it on, so login or common-header changes apply from the next request.
        Request.Builder builder = this.newRequestBuilder(chain);
        addHeaders(builder);

        Request request = builder.build();
        return chain.proceed(request);
    }


    public static <T> ResultObserver<T> subscribeWithProgress(Activity activity, CallObservable<T> callObservable,
                                                              RequestCallback<T> requestCallback) {
        // Always asks for a progress indicator; subscribe reuses this with a null activity, which
        // also skips lifecycle binding.
        return  createSubscriber(activity, true, callObservable, requestCallback);
    }

    public static <T> ResultObserver<T> createSubscriber(Activity activity, boolean isProgress, CallObservable<T> callObservable,
                                                         RequestCallback<T> requestCallback) {
        // Results go through the wrapper, so once cancel() nulls its callback, later onSuccess and
        // error results are no longer forwarded.
        CallbackWrapper<RequestCallback<T>> callbackWrapper = new CallbackWrapper<>(requestCallback);
        ResultObserver<T> subscriber =new ResultObserver<T>(activity, isProgress, false,StringUtils.toString(R.string.progress_doing)) {
            @Override
            public void onCodeError(String codeStr, String msg) {
                // The callback returns true when it handled the error itself; otherwise
                // ResultObserver's default handling runs.
                if (callbackWrapper.getCallback() != null && !requestCallback.onCodeError(codeStr, msg)) {
                    super.onCodeError(codeStr, msg);
                }
            }

            @Override
            public void onSuccess(T t) {
                if (callbackWrapper.getCallback() != null) {
                    callbackWrapper.getCallback().onSuccess(t);
                }
            }

            @Override
            public void onException(String errorGlobal, Throwable ex) {
                if (callbackWrapper.getCallback() != null && !requestCallback.onException(errorGlobal, ex)) {
                    super.onException(errorGlobal, ex);
                }
            }
        };

        // Subscription happens before the observer is returned, so the request has already started
        // when the caller receives it; disposing it stops delivery.
        bindAndSubscribe(activity, callObservable, subscriber);
        return subscriber;
    }

    public static <T> ResultObserver<T> subscribe(CallObservable<T> callObservable,
                                                   RequestCallback<T> requestCallback) {
        // With a null activity there is no lifecycle binding, so the stream runs until it finishes
        // or the returned observer is disposed.
        return subscribeWithProgress(null, callObservable, requestCallback);
    }

    /**
     * 绑定生命周期
     */
    public static <T> void bindAndSubscribe(Activity activity, Observable<T> observable, DisposableObserver<T> subscriber) {
        // Subscription and disposal run on the shared thread-pool executor, and results switch to
        // the main thread so callbacks can update views.
        Observable<T> newObservable = observable
                .subscribeOn(Schedulers.from(ThreadPoolManager.getInstance().getExecutor()))
                .unsubscribeOn(Schedulers.from(ThreadPoolManager.getInstance().getExecutor()))
                .observeOn(AndroidSchedulers.mainThread());
        // For RxAppCompatActivity the stream ends at the DESTROY event; other activities and null
        // get no automatic disposal.
        if (activity instanceof RxAppCompatActivity) {
            //destroy时停止订阅
            newObservable.compose(((RxAppCompatActivity) activity).bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(subscriber);
        } else {
            newObservable.subscribe(subscriber);
        }
    }

    @Deprecated
    public static <T> void subscribeWithoutLifecycle(Observable<T> observable, DisposableObserver<T> subscriber) {
        bindAndSubscribe(null, observable, subscriber);
    }


}

/*
 * OkHttp interceptor that forwards each request unchanged and returns the response as it comes
 * back.
 */
package com.common.commonutils.net.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class PassthroughInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

}

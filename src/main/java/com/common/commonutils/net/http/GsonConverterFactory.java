/*
 * Retrofit converter factory that sends every request body to GsonRequestBodyConverter and every
 * response body to GsonResponseBodyConverter, whatever the declared type or annotations are. The
 * Gson given here is used only on the response side; requests are serialized through GsonUtils
 * instead. Retrofit calls these methods once per service method to choose converters.
 */
package com.common.commonutils.net.http;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter来解析数据
 */
public final class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    public static GsonConverterFactory createDefault() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }


    private GsonConverterFactory(Gson gson) {
        // Rejecting null here lets the response converter use its Gson without checking it.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Each call makes a new converter that keeps no state, so the type and annotations are not
        // passed on.
        return new GsonRequestBodyConverter();
    }

    //返回一个Converter对象,用来解析数据
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        return new GsonResponseBodyConverter(gson, type);
    }
}

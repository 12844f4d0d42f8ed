/*
 * Plugs CallObservable into Retrofit as a service method return type. Retrofit asks get for each
 * return type; for CallObservable<T> the adapter reports T as the response type to convert and
 * wraps each Call in a new CallObservable.
 */
package com.common.commonutils.net;

import com.common.commonutils.net.subscribers.CallObservable;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Lets a service method return CallObservable<T>: T goes to the converter as the response type
 * (the converter wraps it in BaseResult), and the call is handed to CallObservable.
 */
public final class CallObservableAdapterFactory extends CallAdapter.Factory {

    public static CallObservableAdapterFactory create() {
        return new CallObservableAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != CallObservable.class) {
            // Returning null lets Retrofit try the next registered factory for this return type.
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("CallObservable return type must be parameterized as CallObservable<T>");
        }
        // For CallObservable<? extends Foo> the upper bound Foo is used, so a wildcard still
        // yields a concrete response type.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, CallObservable<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public CallObservable<?> adapt(Call<Object> call) {
                // The raw cast bridges the Object-typed call to CallObservable's constructor.
                return new CallObservable((Call) call);
            }
        };
    }
}

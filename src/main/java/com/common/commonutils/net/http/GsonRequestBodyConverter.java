/*
 * Turns a Retrofit request argument into a form-encoded body. The object is serialized to JSON and
 * flattened into form fields, and when the JSON text contains "method" the encoded form string is
 * encrypted with StringCryptoUtils and sent as the body instead. An argument that is already a
 * RequestBody is returned as is, and an empty serialization gives an empty body.
 */
package com.common.commonutils.net.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.commonutils.utils.GsonUtils;
import com.common.commonutils.utils.LogUtils;
import com.common.commonutils.net.utils.StringCryptoUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Converter;

final class GsonRequestBodyConverter implements Converter<Object, RequestBody> {

    @Override
    public RequestBody convert(@NonNull Object value) {
        RequestBody requestBody;
        if (value instanceof RequestBody) {
            requestBody = (RequestBody) value;
            return requestBody;
        }

        //RequestBody封装
        String request = GsonUtils.toJson(value);
        LogUtils.logError("request=" + request);

        if (!TextUtils.isEmpty(request)) {
            // Expects a JSON object whose values are all primitives: getAsString throws on a
            // nested object or array, and a top-level array fails getAsJsonObject.
            JsonObject json =  new JsonParser().parse(request).getAsJsonObject();

            FormBody.Builder builder = new FormBody.Builder();
            Set<String> keys = json.keySet();
            for (String key : keys) {
                builder.add(key, json.get(key).getAsString());
            }
            requestBody = builder.build();

            // This is a substring test on the whole JSON text, so "method" in any key or value
            // turns on encryption.
            if (request.contains("method")) {
                try {
                    //RequestBody的加密
                    BufferedSink sink = Okio.buffer(Okio.sink(new ByteArrayOutputStream()));
                    requestBody.writeTo(sink);
                    MediaType mediaType = MediaType.get("application/x-www-form-urlencoded");
                    String body = sink.buffer().readUtf8();

                    sink.close();

                    requestBody = RequestBody.create(mediaType, StringCryptoUtils.encryptDefault(body));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A null media type with zero bytes produces an empty body.
            requestBody = RequestBody.create(null, new byte[0]);
        }

        return requestBody;
    }

}

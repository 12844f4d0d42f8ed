/*
 * Serializes any object into an application/json UTF-8 request body with the shared Gson from
 * GsonUtils, streaming through an okio Buffer. Unlike the form converter, it applies no
 * encryption.
 */
package com.common.commonutils.net.http;

import com.common.commonutils.utils.GsonUtils;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

public class JsonRequestBody {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    // 将对象序列化为JSON请求体
    public static RequestBody toRequestBody(Object value) throws IOException {
        Buffer buffer = null;
        RequestBody body = null;
        try {
            buffer = new Buffer();

            OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF8);
            JsonWriter jsonWriter = GsonUtils.getGson().newJsonWriter(writer);

            // The runtime class is used so subclass fields are written too; a null value throws
            // NullPointerException at getClass.
            GsonUtils.getGson().toJson(value, value.getClass(), jsonWriter);

            // Closing the JSON writer flushes the OutputStreamWriter into the buffer; without this
            // the body could be empty or cut short.
            jsonWriter.close();

            body = RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
        } finally {
            if (buffer != null) {
                buffer.close();
            }
        }

        return body;
    }
}

/*
 * Decodes each Retrofit response into a BaseResult. The body is decrypted, then either stored as
 * raw text or parsed for statuscode and errmsg, and for concrete model types bound by Gson into
 * trueData. An empty body raises DataException and malformed JSON raises JsonParseException. Some
 * login and no-more-data codes return early with null data, and on other non-success codes the
 * data field is dropped before the typed parse.
 */
package com.common.commonutils.net.http;

import android.text.TextUtils;

import com.common.commonutils.net.NetworkErrorCode;
import com.common.commonutils.net.entity.BaseRespEnum;
import com.common.commonutils.net.entity.BaseResult;
import com.common.commonutils.net.exception.DataException;
import com.common.commonutils.net.exception.JsonParseException;
import com.common.commonutils.net.utils.StringCryptoUtils;
import com.common.commonutils.utils.LogUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

class GsonResponseBodyConverter implements Converter<ResponseBody, BaseResult> {
    private final Gson gson;
    private final Type type;

    GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public BaseResult convert(ResponseBody value) throws IOException {
        BaseResult result;
        // ResponseBody.string() consumes the body, so it is read only this once.
        String string = value.string();
        result = new BaseResult<>();
        //如果响应为空
        if (TextUtils.isEmpty(string)) throw new DataException();

        //解密响应内容
        string = StringCryptoUtils.decryptDefault(string);
        LogUtils.logError("response=" + string);

        //如果为JSONArray，直接返回
        if (string.startsWith("[")) {
            // An array is stored as raw text with no status read, so statuscode and errmsg stay
            // null.
            result.trueData = string;
            return result;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(string);
            // Starts empty, so a response without statuscode still compares safely in the checks
            // below.
            String statusCode = "";

            //获取请求的返回码
            if (jsonObject.has(BaseRespEnum.STATUSCODE.name)) {
                statusCode = jsonObject.optString(BaseRespEnum.STATUSCODE.name);
            }
            result.statuscode = statusCode;
            //获取错误返回信息
            result.errmsg = jsonObject.optString(BaseRespEnum.ERRORMESSAGE.name);

            // These codes return before the type check, so the caller gets only the code and
            // message, with trueData null.
            if (statusCode.equals(NetworkErrorCode.ERROR_OTHER_PLACE_LOGINED.code) ||
                    statusCode.equals(NetworkErrorCode.ERROR_NOT_LOGIN.code) ||
                    statusCode.equals(NetworkErrorCode.ERROR_NO_MORE)) {

                result.trueData = null;
                return result;
            }
        } catch (JSONException e) {
            throw new JsonParseException();
        }

        //按目标类型解析
        if (type != null && type != Object.class && type != String.class) {
            try {
                if (result.statuscode.equals(NetworkErrorCode.SUCCESS.code)) {
                    result.trueData = gson.fromJson(string, type);
                } else {
                    // 非成功时清空data后再解析
                    jsonObject.put("data", null);
                    result.trueData = gson.fromJson(jsonObject.toString(), type);
                }
            } catch (Exception e) {
                LogUtils.logThrowable(e);
                // Any Gson failure is logged and rethrown as JsonParseException that wraps the
                // original cause.
                throw new JsonParseException(e.getMessage(), e);
            }

        } else {
            result.trueData = string;
        }
        return result;
    }

}

/*
 * Builds the HTTP headers that describe the phone, OS and app version for a request, and adds
 * Base64-encoded IMEI and IMSI only when the lookups return something.
 */
package com.common.commonutils.net.entity;

import android.content.Context;
import android.text.TextUtils;

import com.common.commonutils.config.NetConfig;
import com.common.commonutils.cipher.Base64Util;
import com.common.commonutils.utils.PhoneUtils;

import java.util.HashMap;
import java.util.Map;

public class HeaderBuilder {
    public static Map<String, String> buildHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Connection", "keep-alive");
        headers.put("PHONETYPE", PhoneUtils.getModel());
        headers.put("SYSTYPE", PhoneUtils.getOsNameUpper());
        headers.put("SYSVERSION", PhoneUtils.getOsVersion());
        headers.put("APPVERSION", PhoneUtils.getVersionName(context));
        headers.put("APNAME","scpet");

        // Six headers are always present; IMEI and IMSI are each omitted when null or empty, so
        // the map holds eight at most.
        String imei = PhoneUtils.getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            // The identifier is encoded to bytes in NetConfig.CHARSET before Base64, so the header
            // value depends on that charset.
            headers.put("IMEI", Base64Util.encodeToString(imei.getBytes(NetConfig.CHARSET)));
        }
        String imsi = PhoneUtils.getImsi(context);
        if (!TextUtils.isEmpty(imsi)) {
            headers.put("IMSI", Base64Util.encodeToString(imsi.getBytes(NetConfig.CHARSET)));
        }
        return headers;
    }
}

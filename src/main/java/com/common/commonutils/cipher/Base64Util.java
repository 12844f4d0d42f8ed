/*
 * Thin wrappers over android.util.Base64 with NO_WRAP, so encoded text has no line breaks and
 * decoding uses the same flag.
 */
package com.common.commonutils.cipher;

import android.util.Base64;

/**
 * Base64 编解码（不换行）
 */
public class Base64Util {

    private Base64Util() {
    }

    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}

/*
 * Small string helpers: resource and format lookups go to FormatUtils, and the checks use
 * android.text.TextUtils.
 */
package com.common.commonutils.utils;

import android.text.TextUtils;

import androidx.annotation.StringRes;

/**
 * 字符串工具类
 */
public class StringUtils {

    private StringUtils() {
    }

    public static String toString(@StringRes int resId) {
        return FormatUtils.getStringResource(resId);
    }

    /**
     * null 返回 ""，其余原样返回
     */
    public static String isEmptyStr(String str) {
        // The result is never null, so callers can pass it straight to setText or concatenation.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public static String format(String pattern, Object... args) {
        return FormatUtils.format(pattern, args);
    }

    /**
     * 是否全是数字（空串不是）
     */
    public static boolean isNumberic(String str) {
        // TextUtils.isDigitsOnly uses Character.isDigit, so non-ASCII digits pass, while a sign or
        // a decimal point fails.
        return !TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str);
    }
}

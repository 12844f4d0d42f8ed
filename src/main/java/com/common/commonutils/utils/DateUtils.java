/*
 * Formats epoch milliseconds as text with the date format that FormatUtils returns for a pattern.
 */
package com.common.commonutils.utils;

import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

    private DateUtils() {
    }

    public static String formatMillis(long millis, String pattern) {
        return FormatUtils.getDateFormat(pattern).format(new Date(millis));
    }
}

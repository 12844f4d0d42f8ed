/*
 * String and number formatting helpers: resource-based String.format, a JSON pretty-printer, and
 * per-pattern caches of DecimalFormat and DateFormat. The caches hold soft references, so the
 * garbage collector can drop entries under memory pressure and the next call rebuilds them.
 * getDecimalFormat hands every caller the same cached instance, while getDateFormat returns a
 * clone of its cached one. concat reuses one static buffer and is synchronized so calls do not
 * interleave.
 */
package com.common.commonutils.utils;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import java.lang.ref.SoftReference;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 格式工具类
 */
public class FormatUtils {
    private static Hashtable<String, SoftReference<? extends DateFormat>> DATE_FORMAT_CACHE = new Hashtable<String, SoftReference<? extends DateFormat>>();
    private static Hashtable<String, SoftReference<DecimalFormat>> DECIMAL_FORMAT_CACHE = new Hashtable<String, SoftReference<DecimalFormat>>();
    /**
     * Touched only inside the synchronized concat, which resets it on each call.
     */
    private static StringBuffer concatBuffer=new StringBuffer();

    private FormatUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static void appendIndent(StringBuilder sb, int indent){
        for(int i = 0; i<indent; i++) {
            sb.append('\t');
        }
    }

    /**
     * Looks the pattern up through getStringResource and fills it with String.format in the
     * default locale.
     */
    public static String getFormattedResource(@StringRes int id, Object...args){
        String pattern=getStringResource(id);
        return FormatUtils.format(pattern,args);
    }

    public static String format(String pattern, Object...args) {
        return String.format(pattern, args);
    }

    public static String formatJson(String json) {
        if(TextUtils.isEmpty(json)) {
            return "";
        }
        Pattern p = Pattern.compile("\\\\u[a-fA-F0-9]{4}");
        Matcher m = p.matcher(json);
        while (m.find()) {
            int intV = Integer.parseInt(m.group().substring(2), 16);
            char c = (char) intV;
            json = json.replace(m.group(), String.valueOf(c));
        }
        int length = json.length();
        StringBuilder out = new StringBuilder();
        boolean inString = false;
        // Tracks whether the scan is inside a string literal. Inside one, characters are copied
        // verbatim, and a backslash copies the next character too, so an escaped quote does not
        // end the string. Outside strings, { and [ start a new line one tab deeper, and } and ]
        // step back one tab before the bracket. For example, {"a":[1,2]} becomes six lines, with
        // 1, and 2 indented two tabs.
        for(int i = 0, indent = 0, back = 0; i<length; i++) {
            char currentChar = json.charAt(i);
            if (inString || currentChar == '"') {
                out.append(currentChar);
                if (currentChar == '\\' && i + 1 < length) {
                    out.append(json.charAt(++i));
                } else if (currentChar == '"') {
                    inString = !inString;
                }
                continue;
            }
            switch (currentChar) {
                case '[':
                case '{':
                    out.append(currentChar).append('\n');
                    appendIndent(out, ++indent);
                    break;
                case ']':
                case '}':
                    out.append('\n');
                    appendIndent(out, --indent);
                    out.append(currentChar);
                    break;
                case ',':
                    out.append(currentChar);
                    // A comma preceded by a backslash stays on the same line.
                    back=i > 0 ? json.charAt(i - 1) : 0;
                    if (back!='\\') {
                        out.append('\n');
                        appendIndent(out, indent);
                    }
                    break;
                default:
                    out.append(currentChar);
            }
        }

        return out.toString();
    }

    /**
     * Caches a DecimalFormat with RoundingMode.DOWN, so "0.00" formats 1.239 as "1.23", and shares
     * that instance with every caller. If the soft reference is cleared before the read below, an
     * uncached format with the default HALF_EVEN rounding is returned.
     */
    public synchronized static DecimalFormat getDecimalFormat(String pattern) {
        SoftReference<DecimalFormat> cacheFormat = DECIMAL_FORMAT_CACHE.get(pattern);
        if (cacheFormat == null || cacheFormat.get() == null) {
            cacheFormat = new SoftReference<DecimalFormat>(new DecimalFormat(pattern));
            cacheFormat.get().setRoundingMode(RoundingMode.DOWN);
            DECIMAL_FORMAT_CACHE.put(pattern, cacheFormat);
        }
        DecimalFormat df = cacheFormat.get();
        if (df == null) {
            return new DecimalFormat(pattern);
        }
        return df;
    }

    /**
     * Each pattern maps to one cached SimpleDateFormat built with the default locale at first use;
     * every caller gets its own copy of it.
     */
    public static DateFormat getDateFormat(String pattern) {
        SoftReference<? extends DateFormat> cacheFormat = DATE_FORMAT_CACHE.get(pattern);
        if (cacheFormat == null || cacheFormat.get() == null) {
            cacheFormat = new SoftReference<DateFormat>(new SimpleDateFormat(pattern, Locale.getDefault()));
            DATE_FORMAT_CACHE.put(pattern, cacheFormat);
        }

        DateFormat df = cacheFormat.get();
        // If the soft reference was cleared after the put above, an uncached SimpleDateFormat is
        // built instead.
        return df == null ? new SimpleDateFormat(pattern, Locale.getDefault()) : (DateFormat) df.clone();
    }

    public static String getStringResource(@StringRes int id){
        // An id with no matching string resource makes Resources.getString throw.
        return AppUtils.getResources().getString(id);
    }

    /**
     * Clears the shared buffer and appends each argument's string form, with a null argument
     * appended as "null".
     */
    public synchronized static String concat(Object ...objs){
        concatBuffer.setLength(0);
        for(Object o:objs) {
            concatBuffer.append(o);
        }
        return concatBuffer.toString();
    }

}

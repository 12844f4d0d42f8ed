/*
 * Stores in memory only the latest PHPSESSID cookie received and adds it back to later requests it
 * matches. Each save replaces what was stored, so only one session cookie is held at a time, and
 * clearCookies drops it.
 */
package com.common.commonutils.net.http;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps only the PHPSESSID cookie, in memory, and sends it only to URLs whose host and path the cookie matches.
 */
public class SessionCookieJar implements CookieJar {

    private static final String SESSION_COOKIE_NAME = "PHPSESSID";

    /**
     * Keyed by cookie name alone, not by host, so a PHPSESSID from one host replaces another's;
     * the match check in loadForRequest keeps it from going to other hosts.
     */
    private Map<String, List<Cookie>> cookieStore = new HashMap<>();

    /**
     * 清空cookies缓存
     */
    public void clearCookies() {
        if (null != cookieStore) {
            cookieStore.clear();
        }
    }


    @Override
    public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
        // 只获取cookie里面的PHPSESSID的值
        if (null == cookieStore || cookieStore.isEmpty()) {
            return Collections.emptyList();
        }
        List<Cookie> cookieList = cookieStore.get(SESSION_COOKIE_NAME);
        if (cookieList == null) {
            return Collections.emptyList();
        }
        List<Cookie> matching = new ArrayList<>();
        for (Cookie cookie : cookieList) {
            // Cookie.matches checks domain, path and the secure flag against the URL; expiry is
            // not checked here.
            if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;

    }

    @Override
    public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {

        for (Cookie cookie : cookies) {
            /*
             * 只需要保存PHPSESSID这一个值就可以了
             */
            if (cookie.name().equals("PHPSESSID")) {

                // A new one-element list replaces any earlier entry, so if a response sets several
                // PHPSESSID cookies the last one is kept.
                List<Cookie> cookieList = new ArrayList<>();
                cookieList.add(cookie);

                // Rebuilds the map if it is null, matching the null checks in the other methods.
                if (cookieStore == null) {
                    cookieStore = new HashMap<>();
                }

                cookieStore.put(SESSION_COOKIE_NAME, cookieList);
            }
        }
    }

}

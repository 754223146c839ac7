/*
 * Stores cookies per host as newline-separated cookie strings. Saving first loads the host's
 * unexpired cookies, drops any whose name matches an incoming cookie, appends the new ones and
 * rewrites the whole entry. Loading parses each line back and skips lines that fail to parse or
 * have expired. Both methods lock the jar, so one save's read and rewrite cannot interleave with
 * another's.
 */
package com.evderen.common.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * ArtHttpClient 的 Cookie（服务器的登录会话），按主机保存在 SharedPreferences，重启后仍然有效
 */
class SessionCookieJar implements CookieJar {

    private final SharedPreferences preferences;

    SessionCookieJar(Context context) {
        preferences = context.getSharedPreferences("net_cookies", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> kept = new ArrayList<>();
        for (Cookie cookie : loadForRequest(url)) {
            boolean replaced = false;
            for (Cookie newCookie : cookies) {
                // Matching is by name only: stored a=1 and b=2 plus an incoming b=3 saves a=1 and
                // b=3.
                replaced |= newCookie.name().equals(cookie.name());
            }
            if (!replaced) {
                kept.add(cookie);
            }
        }
        kept.addAll(cookies);
        StringBuilder text = new StringBuilder();
        for (Cookie cookie : kept) {
            text.append(cookie).append('\n');
        }
        // apply() writes to disk in the background, but the new value is visible to the next read
        // at once.
        preferences.edit().putString(url.host(), text.toString()).apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (String line : preferences.getString(url.host(), "").split("\n")) {
            Cookie cookie = Cookie.parse(url, line);
            // Expired cookies are filtered out here, so the next save also drops them from
            // storage.
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}

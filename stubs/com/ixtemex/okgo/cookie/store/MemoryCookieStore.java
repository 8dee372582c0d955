// Stand-in for OkGo's cookie.store.MemoryCookieStore: cookies kept in memory, a later cookie with the
// same name, domain and path replaces the earlier one; expired cookies are not sent.
package com.ixtemex.okgo.cookie.store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore {
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public synchronized void save(List<Cookie> list) {
        for (Cookie cookie : list) {
            cookies.put(cookie.name() + ";" + cookie.domain() + ";" + cookie.path(), cookie);
        }
    }

    public synchronized List<Cookie> load(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies.values()) {
            if (cookie.expiresAt() > now && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}

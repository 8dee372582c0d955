// Stand-in for the renamed OkGo HTTP client (com.ixtemex.okgo): the global settings IxteMexApi makes and
// post(url), over the real OkHttp 3 client it is given. No cache and no retry layer of its own.
package com.ixtemex.okgo;

import android.app.Application;

import com.ixtemex.okgo.cache.CacheMode;
import com.ixtemex.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo instance = new OkGo();
    private OkHttpClient okHttpClient;

    public static OkGo getInstance() {
        return instance;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application application) {
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Ignored here, like cache time and retries; OkGo stores them.
     */
    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    public OkGo setCacheTime(long cacheTime) {
        return this;
    }

    public OkGo setRetryCount(int retryCount) {
        return this;
    }
}

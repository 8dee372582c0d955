// Stand-in for OkGo's request.PostRequest: one POST whose whole body is the upString text
// (text/plain;charset=utf-8); params(..) go into the URL query. Sent with OkGo's OkHttpClient.
package com.ixtemex.okgo.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixtemex.okgo.JsonCallback;
import com.ixtemex.okgo.OkGo;
import com.ixtemex.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {
    private static final MediaType TEXT = MediaType.get("text/plain;charset=utf-8");
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;
    private String content = "";

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> upString(String content) {
        this.content = content;
        return this;
    }

    public PostRequest<T> params(String key, String value) {
        params.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public void execute(final JsonCallback<T> callback) {
        Request request;
        try {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
            request = new Request.Builder().url(urlBuilder.build()).tag(tag)
                    .post(RequestBody.create(TEXT, content)).build();
        } catch (RuntimeException e) {
            // A malformed url (e.g. no server address set) fails like a transport error.
            deliver(callback, null, e);
            return;
        }
        // Unlike OkGo, which builds a default client of its own, no client exists here until
        // setOkHttpClient has run, so executing before that throws to the caller instead of
        // reaching onError.
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                try {
                    String text = response.body().string();
                    if (response.isSuccessful()) {
                        // The raw body text is handed on cast to T with no conversion, unlike
                        // OkGo, where the callback turns the response into T; a callback typed
                        // other than String still gets a String.
                        deliver(callback, (T) text, null);
                    } else {
                        deliver(callback, null, new IOException("HTTP " + response.code() + " " + response.message()));
                    }
                } catch (IOException e) {
                    deliver(callback, null, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Runs onSuccess (no exception) or onError on the main thread; an exception the callback throws
     * is logged and ends that response only.
     */
    private void deliver(final JsonCallback<T> callback, final T body, final Throwable exception) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Response<T> response = new Response<>(body, exception);
                try {
                    if (exception == null) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                } catch (RuntimeException e) {
                    Log.e("OkGo", "callback of " + url + " threw", e);
                }
            }
        });
    }
}

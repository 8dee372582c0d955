// Stand-in for OkGo's Convert: JSON text to a bean, over Gson.
package com.ixtemex.okgo;

import com.google.gson.Gson;

public class Convert {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}

package com.ixtemex.sdk.tools;

import android.content.Context;

/**
 * Strings the SDK keeps across runs, such as the floating ball image "floating_pic", in the
 * preferences file "ixtemex_sdk".
 */
public class PreSharedManager {

    private static final String NAME = "ixtemex_sdk";

    public static void setString(String key, String value, Context context) {
        // apply writes in the background. A read right after sees the new value, but a crash
        // before the write may lose it.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(String key, Context context) {
        // A missing key gives "", even after storing null, because putString with null removes the
        // key.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}

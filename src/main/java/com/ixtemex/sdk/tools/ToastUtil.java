package com.ixtemex.sdk.tools;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixtemex.sdk.IxteMexApi;

/**
 * Shows a short toast through the Application that IxteMexApi holds, posted to the main thread so
 * it may be called from any thread. Null text shows as an empty toast.
 */
public class ToastUtil {

    public static void show(final String text) {
        // A Toast needs a Looper thread, and posting to the main one lets worker threads call
        // show.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(IxteMexApi.getAPI().getApplication(), text == null ? "" : text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

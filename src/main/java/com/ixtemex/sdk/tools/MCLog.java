package com.ixtemex.sdk.tools;

import android.util.Log;

/**
 * The SDK's logger: lines reach logcat only while isDebug is set. A null message is logged as
 * "null".
 */
public class MCLog {

    public static boolean isDebug = false;

    /**
     * Receives every line, whatever isDebug says, while set. The debug overlay (service.Lolly)
     * sets it when it shows and clears it when it hides, and keeps the lines of its own tags.
     */
    public static Sink sink;

    public interface Sink {
        void log(String tag, String msg);
    }

    private static void log(int priority, String tag, String msg) {
        // Done before both outputs, so logcat and the sink see the same text. Log.println throws
        // on a null message.
        msg = String.valueOf(msg);
        if (isDebug) {
            Log.println(priority, String.valueOf(tag), msg);
        }
        // Read once into a local, so hideLolly clearing the field between the check and the call
        // cannot lead to a call on null.
        Sink s = sink;
        if (s != null) {
            s.log(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }
}

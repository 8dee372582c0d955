/*
 * Keeps one overlay panel and a bounded list of log lines. showLolly sets the tag filter, makes
 * itself MCLog's sink and adds the panel to the window manager once. log filters lines by tag and
 * appends them on the main thread. hideLolly unhooks the sink and removes the panel, and stop also
 * clears the lines and drops the panel, so the next show inflates a new one.
 */
package com.ixtemex.sdk.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixtemex.sdk.tools.MCHInflaterUtils;
import com.ixtemex.sdk.tools.MCLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Log服务：a floating system window (needs the overlay permission, checked by IxteMexApi.showLog)
 * listing the latest MCLog lines of the chosen tags. It does not take touches.
 */
public class Lolly implements MCLog.Sink {
    /**
     * Upper bound on the lines held. Older lines drop off once more are added.
     */
    private static final int MAX_LINES = 20;
    private static Lolly instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<String> lines = new LinkedList<String>();
    /**
     * Empty until showLolly replaces it, so no line passes the filter before the first show.
     */
    private List<String> tags = new ArrayList<String>();
    private WindowManager windowManager;
    private View panel;
    private TextView tvLog;
    /**
     * Guards addView and removeView, so a second show or a second hide leaves the window as it is.
     */
    private boolean showing;

    public static Lolly getInstance() {
        if (instance == null) {
            instance = new Lolly();
        }
        return instance;
    }

    public void showLolly(Activity activity, String[] tags) {
        this.tags = Arrays.asList(tags);
        MCLog.sink = this;
        if (panel == null) {
            // The application context is used so the panel does not hold the Activity. The
            // inflated view is kept and reused across hide and show.
            Context context = activity.getApplicationContext();
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            panel = LayoutInflater.from(context).inflate(MCHInflaterUtils.getLayout(context, "ixtemex_lolly"), null);
            tvLog = panel.findViewById(MCHInflaterUtils.getControl(context, "tv_lolly_log"));
        }
        if (!showing) {
            // TYPE_APPLICATION_OVERLAY is used from Android 8.0 and TYPE_PHONE before it. The two
            // flags let key input and touches pass through to whatever lies below the panel.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.TOP;
            windowManager.addView(panel, lp);
            showing = true;
        }
    }

    public void hideLolly(Context context) {
        // The sink is cleared even when the panel is not showing, so MCLog stops feeding this
        // object at once.
        MCLog.sink = null;
        if (showing) {
            windowManager.removeView(panel);
            showing = false;
        }
    }

    public void stop() {
        hideLolly(null);
        lines.clear();
        // Dropping the panel makes the next showLolly inflate the layout and look up the views
        // again.
        panel = null;
    }

    /**
     * Called by MCLog on any thread; the panel is updated on the main thread.
     */
    @Override
    public void log(final String tag, final String msg) {
        // Lines are filtered on the calling thread before posting, so lines of other tags cost no
        // main-thread work.
        if (!tags.contains(tag)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                lines.add(tag + ": " + msg);
                // For example, with 20 lines held the 21st is appended and then the oldest is
                // removed, which leaves 20 again.
                if (lines.size() > MAX_LINES) {
                    lines.removeFirst();
                }
                // Covers the case where no panel has been inflated yet.
                if (tvLog != null) {
                    tvLog.setText(TextUtils.join("\n", lines));
                }
            }
        });
    }
}

package com.ixtemex.sdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtemex.glide.Glide;
import com.ixtemex.sdk.tools.MCHInflaterUtils;
import com.ixtemex.sdk.tools.PreSharedManager;
import com.ixtemex.sdk.ui.activity.MCFunctionPopActivity;

/**
 * 悬浮球：a ball added to the game activity's own decor view, so no overlay permission is needed.
 * One instance per activity: asking for another activity closes the ball on the previous one.
 * A tap opens MCFunctionPopActivity.
 */
public class MCFloatView {
    /**
     * Keeps the last activity it was built for until another activity asks.
     */
    private static MCFloatView instance;
    private final Activity activity;
    private final ViewGroup decorView;
    private final View floatView;

    public static MCFloatView getInstance(Context context) {
        // Compared by identity, so any other activity, even a new instance of the same class, gets
        // a new ball. The old ball is removed first. The context must be an Activity.
        if (instance == null || instance.activity != context) {
            if (instance != null) {
                instance.close();
            }
            instance = new MCFloatView((Activity) context);
        }
        return instance;
    }

    private MCFloatView(final Activity activity) {
        this.activity = activity;
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        // decorView supplies layout params only; attaching happens in show.
        floatView = LayoutInflater.from(activity).inflate(MCHInflaterUtils.getLayout(activity, "ixtemex_float"), decorView, false);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, MCFunctionPopActivity.class));
            }
        });
    }

    public void show() {
        // A ball that already has a parent is left alone, so repeated calls never add it twice.
        if (floatView.getParent() != null) {
            return;
        }
        // The picture InitFloatUrl stored; the layout's placeholder stays when there is none.
        String pic = PreSharedManager.getString("floating_pic", activity);
        if (!TextUtils.isEmpty(pic)) {
            Glide.with(activity).load(pic).into((ImageView) floatView.findViewById(MCHInflaterUtils.getControl(activity, "iv_float_ball")));
        }
        decorView.addView(floatView);
    }

    public void close() {
        // Does nothing when the ball is not attached.
        if (floatView.getParent() != null) {
            decorView.removeView(floatView);
        }
    }
}

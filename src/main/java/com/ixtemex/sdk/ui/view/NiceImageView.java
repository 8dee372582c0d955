/*
 * ImageView that can clip its drawing to a circle centred in the view, switched on and off by
 * isCircle.
 */
package com.ixtemex.sdk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its picture clipped to a circle once isCircle(true) is set (avatars).
 */
public class NiceImageView extends ImageView {
    private boolean isCircle;
    /**
     * Kept as a field and reset on each draw so onDraw allocates nothing.
     */
    private final Path path = new Path();

    public NiceImageView(Context context) {
        super(context);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void isCircle(boolean isCircle) {
        this.isCircle = isCircle;
        // Redraws so the change shows at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isCircle) {
            path.reset();
            // The radius is half the shorter side: a 200×120 view gets centre (100, 60) and radius
            // 60.
            path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            // Clipping before super.onDraw means the image itself is drawn only inside the circle.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}

// Stand-in for the pull-to-refresh layout SmartRefreshLayout: it holds one list (its first child, from XML).
// Dragging down at the list's top refreshes, dragging up at its end loads more.
package com.mchsdk.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mchsdk.smartrefresh.layout.api.RefreshLayout;
import com.mchsdk.smartrefresh.layout.footer.ClassicsFooter;
import com.mchsdk.smartrefresh.layout.header.ClassicsHeader;
import com.mchsdk.smartrefresh.layout.listener.OnLoadMoreListener;
import com.mchsdk.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final float threshold;
    private View header, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true, loadMoreEnabled = true;
    private boolean refreshing, loading;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A drag must pass a fixed 40 dp to count, which is 80 px at density 2. The library
        // instead measures the pull against the header's height.
        threshold = 40 * context.getResources().getDisplayMetrics().density;
    }

    public void finishRefresh() {
        refreshing = false;
        show(header, false);
    }

    public void finishLoadMore() {
        loading = false;
        show(footer, false);
    }

    public void setRefreshHeader(ClassicsHeader header) {
        this.header = header;
        addIndicator(header, Gravity.TOP);
    }

    public void setRefreshFooter(ClassicsFooter footer) {
        this.footer = footer;
        addIndicator(footer, Gravity.BOTTOM);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setEnableRefresh(boolean enabled) {
        refreshEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && canPull(ev.getY() - downY)) {
            if (ev.getY() > downY) {
                refreshing = true;
                show(header, true);
                refreshListener.onRefresh(this);
            } else {
                loading = true;
                show(footer, true);
                loadMoreListener.onLoadMore(this);
            }
        }
        return true;
    }

    /** Whether a drag of dy (down is positive) starts a refresh or a load-more. */
    private boolean canPull(float dy) {
        View list = getChildAt(0);
        if (list == null || refreshing || loading) {
            return false;
        }
        if (dy > threshold) {
            return refreshEnabled && refreshListener != null && !list.canScrollVertically(-1);
        }
        return dy < -threshold && loadMoreEnabled && loadMoreListener != null && !list.canScrollVertically(1);
    }

    private void addIndicator(View view, int gravity) {
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
    }

    /**
     * The stub only shows or hides the indicator. Nothing moves while dragging. The library,
     * unlike this stub, pulls the header and content along with the finger.
     */
    private void show(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? VISIBLE : GONE);
        }
    }
}

// Stand-in for the pull-to-refresh library's load-more listener.
package com.mchsdk.smartrefresh.layout.listener;

import com.mchsdk.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshlayout);
}

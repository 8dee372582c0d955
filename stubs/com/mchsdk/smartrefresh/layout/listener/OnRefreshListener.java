// Stand-in for the pull-to-refresh library's refresh listener.
package com.mchsdk.smartrefresh.layout.listener;

import com.mchsdk.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}

// Stand-in for the pull-to-refresh library's RefreshLayout interface, handed to listeners.
package com.mchsdk.smartrefresh.layout.api;

/**
 * Empty here, while the library's interface declares finishRefresh and finishLoadMore.
 */
public interface RefreshLayout {
}

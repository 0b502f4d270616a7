// Stand-in for SmartRefreshLayout (not served by any registry here): a small replacement written for this app from its callers.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setRefreshHeader(RefreshHeader header);

    /** Height of the header in dp. */
    RefreshLayout setHeaderHeight(float dp);

    RefreshLayout setEnableAutoLoadMore(boolean enabled);
}

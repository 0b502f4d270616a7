// Stand-in for SmartRefreshLayout (not served by any registry here): a small replacement written for this app from its callers.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** A view shown above the content while it is pulled down. */
public interface RefreshHeader {
    View getView();
}

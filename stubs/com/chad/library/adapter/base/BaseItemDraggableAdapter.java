// Stand-in for BaseRecyclerViewAdapterHelper (not served by any registry here): a small replacement written for this app from its callers.
package com.chad.library.adapter.base;

import java.util.List;

/** The app only uses the plain adapter behaviour; no dragging is offered. */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}

// Stand-in for SmartRefreshLayout (not served by any registry here): a small replacement written for this app from its callers.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setText("下拉刷新");
        setGravity(Gravity.CENTER);
        setTextColor(0xFF999999);
    }

    @Override
    public View getView() {
        return this;
    }
}

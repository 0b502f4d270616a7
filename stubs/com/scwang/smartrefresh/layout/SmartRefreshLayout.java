// Stand-in for SmartRefreshLayout (not served by any registry here): a small replacement written for this app from its callers.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Vertical container for one scrolling child. The header sits above the child, hidden, and shows
 * while the child is pulled down past its top; it hides again on release. Nothing reloads.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private View mHeader;
    private float mHeaderHeightDp = 60;
    private final int mTouchSlop;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header.getView();
        mHeader.setVisibility(GONE);
        addView(mHeader, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerPx()));
        return this;
    }

    @Override
    public RefreshLayout setHeaderHeight(float dp) {
        mHeaderHeightDp = dp;
        if (mHeader != null) {
            mHeader.getLayoutParams().height = headerPx();
            mHeader.requestLayout();
        }
        return this;
    }

    /** Accepted for the callers; this stand-in has no load-more footer. */
    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        return this;
    }

    private int headerPx() {
        return (int) (mHeaderHeightDp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The scrolling child: the last child that is not the header. */
    private View content() {
        View last = getChildAt(getChildCount() - 1);
        return last == mHeader ? null : last;
    }

    private boolean contentAtTop() {
        View content = content();
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mHeader == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                return ev.getY() - mDownY > mTouchSlop && contentAtTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeader == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mHeader.setVisibility(ev.getY() - mDownY > mTouchSlop ? VISIBLE : GONE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHeader.setVisibility(GONE);
                break;
        }
        return true;
    }
}

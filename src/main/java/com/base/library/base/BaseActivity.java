/*
 * Shared screen lifecycle for subclasses. Because setContentView runs before initView,
 * findViewById inside initView already sees the layout. initData runs after both, so it may use
 * views and mContext. The other methods are thin wrappers that show MToast and MProgressDialog
 * against this activity.
 */
package com.base.library.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;

/**
 * Base of every screen: sets the layout, keeps the context, then calls initView and initData.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        mContext = this;
        initView();
        initData();
    }

    protected abstract int getContentLayoutId();

    protected void initView() {
    }

    protected abstract void initData();

    /**
     * Toast - Long
     */
    public void showToastC(String msg) {
        MToast.makeTextLong(this, msg);
    }

    /**
     * 带消息提示的loading
     */
    public void showProgress(String message) {
        // Concatenating with "" turns a null message into the text "null" rather than passing null
        // on.
        MProgressDialog.showProgress(this, "" + message);
    }

    /**
     * 隐藏dialog
     */
    public void dismissProgress() {
        MProgressDialog.dismissProgress();
    }
}

/*
 * Fragment counterpart of BaseActivity. onCreateView inflates the layout, takes the host activity
 * as mContext, passes the root view to initWidget, runs initData, and then returns the view. Both
 * hooks are empty by default. The toast and progress helpers pass mContext, so they depend on
 * onCreateView having run first.
 */
package com.base.library.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;

/**
 * Base of every page fragment: inflates the layout, keeps the context, then calls initWidget and
 * initData.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(getContentLayoutId(), container, false);
        mContext = getActivity();
        initWidget(root);
        initData();
        return root;
    }

    protected abstract int getContentLayoutId();

    protected void initWidget(View rootView) {
    }

    protected void initData() {
    }

    /**
     * Toast - Long
     */
    public void showToastC(String msg) {
        MToast.makeTextLong(mContext, msg);
    }

    /**
     * 带消息提示的loading
     */
    public void showProgress(String message) {
        MProgressDialog.showProgress(mContext, "" + message);
    }

    /**
     * 隐藏dialog
     */
    public void dismissProgress() {
        MProgressDialog.dismissProgress();
    }
}

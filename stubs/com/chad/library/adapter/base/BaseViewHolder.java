// Stand-in for BaseRecyclerViewAdapterHelper (not served by any registry here): a small replacement written for this app from its callers.
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public View convertView;
    BaseQuickAdapter mAdapter;

    public BaseViewHolder(View view) {
        super(view);
        convertView = view;
    }

    /** Routes clicks and long clicks on that child to the adapter's child listeners. */
    public BaseViewHolder addOnClickListener(int viewId) {
        View child = convertView.findViewById(viewId);
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (mAdapter != null && mAdapter.mChildClickListener != null && position != RecyclerView.NO_POSITION) {
                    mAdapter.mChildClickListener.onItemChildClick(mAdapter, v, position);
                }
            }
        });
        // Unlike the library, where long clicks are wired through addOnLongClickListener, this
        // stub also routes long clicks on the child here.
        child.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = getAdapterPosition();
                return mAdapter != null && mAdapter.mChildLongClickListener != null && position != RecyclerView.NO_POSITION
                        && mAdapter.mChildLongClickListener.onItemChildLongClick(mAdapter, v, position);
            }
        });
        return this;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        ((TextView) convertView.findViewById(viewId)).setText(value);
        return this;
    }

    public BaseViewHolder setGone(int viewId, boolean visible) {
        convertView.findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        convertView.findViewById(viewId).setBackgroundResource(backgroundRes);
        return this;
    }
}

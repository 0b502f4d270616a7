/*
 * Keeps the right compound drawable in step with the text. init loads the system clear icon, sets
 * its bounds, and calls updateDelIcon once and then after every text change. onTouchEvent empties
 * the text when a release lands over the icon. Emptying the text triggers the watcher, which then
 * removes the icon.
 */
package com.base.library.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText that shows a clear icon on the right while it holds text; tapping the icon clears it.
 */
public class EditTextWithDel extends EditText {

    private Drawable mDelIcon;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDelIcon = getContext().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables draws nothing without explicit bounds, so the icon gets its
        // intrinsic size here.
        mDelIcon.setBounds(0, 0, mDelIcon.getIntrinsicWidth(), mDelIcon.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDelIcon();
            }
        });
        updateDelIcon();
    }

    private void updateDelIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged, so only the right one
        // changes.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? mDelIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is a strip as wide as the icon, just inside the right padding. For example,
        // a 500 px view with 20 px padding and a 48 px icon counts any x above 432. The event
        // still goes to the superclass afterwards.
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() > getWidth() - getPaddingRight() - mDelIcon.getBounds().width()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}

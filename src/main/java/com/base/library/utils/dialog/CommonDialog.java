/*
 * Builder collects the title, message, button texts and listeners; nothing is created until show.
 * show builds a new dialog with no title bar, inflates dialog_common, fills its views and displays
 * it. The same Builder can therefore show again, each time making a new dialog. Both buttons go
 * through bindButton, which runs the optional listener first and dismisses afterwards.
 */
package com.base.library.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.base.wdtk.R;

/**
 * Confirmation dialog with a title, a message and two buttons. A button runs its listener, if
 * any, and then closes the dialog.
 */
public class CommonDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.show.
     */
    private CommonDialog(Activity activity) {
        super(activity);
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String message;
        /**
         * Defaults to true: a tap outside closes the dialog unless the caller turns this off.
         */
        private boolean canceledOnTouchOutside = true;
        private String positiveText;
        private View.OnClickListener positiveListener;
        private String negativeText;
        private View.OnClickListener negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Builds and shows the dialog; cancelable says whether the back key closes it.
         */
        public void show(boolean cancelable) {
            final CommonDialog dialog = new CommonDialog(activity);
            // requestWindowFeature must come before setContentView, or the platform rejects it.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_common);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
            // A button left unset gets null text, which shows as empty, but it is still bound, so
            // tapping it just closes the dialog.
            bindButton(dialog, dialog.findViewById(R.id.dialog_positive), positiveText, positiveListener);
            bindButton(dialog, dialog.findViewById(R.id.dialog_negative), negativeText, negativeListener);
            dialog.show();
        }

        private void bindButton(final Dialog dialog, TextView button, String text, final View.OnClickListener listener) {
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    // Dismissal comes after the listener, so the listener runs while the dialog is
                    // still open.
                    dialog.dismiss();
                }
            });
        }
    }
}

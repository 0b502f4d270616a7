// Stand-in for MNProgressHUD (not served by any registry here): a small replacement written for this app from its callers.
package com.maning.mndialoglibrary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/** One modal spinner with a message at a time; showing again replaces the previous one. */
public class MProgressDialog {

    private static ProgressDialog sDialog;
    private static Context sContext;

    public static void showProgress(Context context, String msg) {
        if (sDialog != null && sContext == context && sDialog.isShowing()) {
            sDialog.setMessage(msg);
            return;
        }
        dismissProgress();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        sDialog = new ProgressDialog(context);
        sDialog.setMessage(msg);
        sDialog.setCancelable(false);
        sDialog.show();
        sContext = context;
    }

    public static void dismissProgress() {
        if (sDialog != null && sDialog.isShowing()
                && !(sContext instanceof Activity && ((Activity) sContext).isDestroyed())) {
            sDialog.dismiss();
        }
        sDialog = null;
        sContext = null;
    }
}

// Stand-in for MNProgressHUD (not served by any registry here): a small replacement written for this app from its callers.
package com.maning.mndialoglibrary;

import android.content.Context;
import android.widget.Toast;

public class MToast {

    public static void makeTextLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}

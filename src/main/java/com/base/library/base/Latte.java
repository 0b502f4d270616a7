package com.base.library.base;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own.
 */
public final class Latte {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sContext;
    }
}

/*
 * Reads and writes strings in the private preferences file "latte_profile", opened through the
 * context stored by Latte, so Latte.init must run first. A missing key reads back as an empty
 * string, and writes go through apply, which does not block.
 */
package com.base.library.storge;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.library.base.Latte;

/**
 * String values kept in the app's own SharedPreferences file.
 */
public final class LattePreference {

    private static SharedPreferences getPreferences() {
        return Latte.getApplicationContext().getSharedPreferences("latte_profile", Context.MODE_PRIVATE);
    }

    public static String getCustomAppProfile(String key) {
        return getPreferences().getString(key, "");
    }

    public static void addCustomAppProfile(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}

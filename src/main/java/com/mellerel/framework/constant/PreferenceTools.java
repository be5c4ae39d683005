/*
 * Reads and writes strings in one private preferences file shared by the framework; a missing key
 * reads as an empty string, and saves apply asynchronously.
 */
package com.mellerel.framework.constant;

import android.content.Context;

public class PreferenceTools {
    private static final String NAME = "mellerel";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

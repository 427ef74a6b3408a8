/*
 * Stand-in for the settings calls of the TigerLab SDK, which no registry serves: a small working
 * replacement with only the calls this app makes. Values live in the app's default
 * SharedPreferences, so every Context of the app reads the same ones.
 */
package com.tigerlab.sdk.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class CommonUtil {

    /** A flag, or defValue when it was never stored. */
    public static boolean getSetting(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    /** A text setting, or "" when it was never stored. */
    public static String getSetting(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void setSetting(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void setSetting(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }
}

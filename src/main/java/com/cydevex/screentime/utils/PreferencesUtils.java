/*
 * Reads one string from the app's default shared preferences and gives null when the key is
 * absent.
 */
package com.cydevex.screentime.utils;

import android.content.Context;

import androidx.preference.PreferenceManager;

public class PreferencesUtils {

    /**
     * 读取默认 SharedPreferences 中的字符串，没有时为 null
     */
    public static String getString(Context context, String key) {
        // A value stored under the key with another type makes getString throw ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }
}

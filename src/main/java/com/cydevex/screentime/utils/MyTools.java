/*
 * Small static helpers: short toasts from a string resource or from a plain string, a test for a
 * null or empty string, and the app's version name. The version name is read from the package
 * manager and falls back to an empty string.
 */
package com.cydevex.screentime.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class MyTools {

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastStr(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * null 或空字符串
     */
    public static boolean isNull(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * 获取版本名
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for the basic package info; only versionName is taken from it.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}

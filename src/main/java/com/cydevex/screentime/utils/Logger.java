/*
 * Writes info and error log lines: a String tag is used as it is, and any other object is tagged
 * with its class's simple name. Messages go through String.valueOf, so a null message logs as
 * "null".
 */
package com.cydevex.screentime.utils;

import android.util.Log;

/**
 * 日志工具：tag 为字符串，或为对象（以其类名作 tag）
 */
public class Logger {

    public static void i(Object tag, String msg) {
        Log.i(tagOf(tag), String.valueOf(msg));
    }

    public static void e(Object tag, String msg) {
        Log.e(tagOf(tag), String.valueOf(msg));
    }

    private static String tagOf(Object tag) {
        // A null tag fails the instanceof test, and getClass() then throws, so callers must pass a
        // non-null tag.
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }
}

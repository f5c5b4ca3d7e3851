/*
 * Stand-in for the NoHttp library's Logger, which no registry serves: keeps the debug switch.
 */
package com.yolanda.nohttp;

public class Logger {

    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }
}

/*
 * Thin wrapper over android.util.Log that sends every message under one fixed tag, so all output
 * of this code can be filtered together. serviceIn and serviceOut log at debug level with a clock
 * stamp in milliseconds from the shared formatter, for example 14:03:07 042, while the other
 * methods map directly onto the matching Log level.
 */
package com.lanvezo.ott.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OttLog {

    private final static String TAG = "BesTVOttServiceLog";
    private static SimpleDateFormat format;

    static {
        // SimpleDateFormat is not thread-safe; serviceIn and serviceOut share this instance, so
        // they are synchronized.
        format = new SimpleDateFormat("HH:mm:ss SSS");
    }

    public static synchronized void serviceIn(String invokingWrapper) {
        Log.d(TAG, invokingWrapper + " invoking  time=" + format.format(new Date()));
    }

    public static synchronized void serviceOut(String invokingWrapper) {
        Log.d(TAG, invokingWrapper + " invoke success  time=" + format.format(new Date()));
    }

    public static void serviceWarning(String invokingWrapper, Throwable exception) {
        Log.w(TAG, invokingWrapper, exception);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    public static void e(String info) {
        Log.e(TAG, info);
    }

    public static void w(String info, Throwable tr) {
        Log.w(TAG, info, tr);
    }

    /**
     * Uses the throwable's own message as the log text, with the stack trace carrying the detail.
     */
    public static void e(Throwable tr) {
        Log.e(TAG, tr.getMessage(), tr);
    }

    public static void w(Throwable tr) {
        Log.w(TAG, tr.getMessage(), tr);
    }

    public static void w(String info) {
        Log.w(TAG, info);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

}

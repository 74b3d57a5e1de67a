/*
 * Thin wrapper over android.util.Log with two static switches: enabled silences every method, and
 * debugEnabled also silences debug and trace. Methods without a tag use "Tellanor"; d and w only
 * forward to debug and warn.
 */
package cn.tellanor.client.utils;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

    private static final String TAG = "Tellanor";
    /** debug级别日志开关 */
    public static boolean debugEnabled = true;
    /** 全部日志开关 */
    public static boolean enabled = true;

    public static void log(String msg) {
        // String.valueOf makes a null message print as "null".
        if (enabled) Log.i(TAG, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled && debugEnabled) Log.d(tag, String.valueOf(msg));
    }

    public static void trace(String tag, String msg) {
        if (enabled && debugEnabled) Log.v(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }
}

/*
 * Static wrappers over android.util.Log: log and debug write at debug level, info at info level,
 * and e and a both at error level.
 */
package com.quadanor.market.ctrl;

import android.util.Log;

public final class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void a(String tag, String msg) {
        Log.e(tag, msg);
    }
}

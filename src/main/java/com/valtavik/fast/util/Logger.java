/*
 * Thin wrapper over android.util.Log that tags each line with the simple name of the caller's
 * class.
 */
package com.valtavik.fast.util;

import android.util.Log;

/**
 * 日志输出，tag 为调用类的简单类名，类为空时使用固定 tag
 */
public final class Logger {

    private static final String TAG = "Fast";

    private static String tag(Class<?> clazz) {
        // A null class falls back to the fixed tag instead of throwing.
        return clazz == null ? TAG : clazz.getSimpleName();
    }

    public static void warn(Class<?> clazz, String msg) {
        Log.w(tag(clazz), msg);
    }

    public static void error(Class<?> clazz, String msg) {
        Log.e(tag(clazz), msg);
    }

    /**
     * Logs at error level, exactly like error.
     */
    public static void exception(Class<?> clazz, String msg) {
        Log.e(tag(clazz), msg);
    }
}

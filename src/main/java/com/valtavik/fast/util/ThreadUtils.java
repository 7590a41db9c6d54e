package com.valtavik.fast.util;

import android.os.Looper;

/**
 * 提供线程相关的辅助类，如是否是主线程等
 */
public final class ThreadUtils {

    /**
     * this method returns if current thread is main thread
     */
    public static boolean isMainThread() {
        // myLooper is null on threads without a looper, so those report false.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}

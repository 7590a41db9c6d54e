/*
 * Shows one short toast at a time through the application held by AppHolder, cancelling any
 * earlier one. show checks the application and the text, then calls showToast directly on the main
 * thread or posts it to a main-looper handler from other threads. The shared toast field is
 * replaced under a static lock. On API 25 only, reflection wraps the toast's internal handler so
 * that exceptions thrown while it dispatches messages are swallowed. The reflected fields are
 * looked up once at class load and stay null if that fails, which skips the wrapping.
 */
package com.valtavik.fast.util;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.valtavik.fast.app.AppHolder;

import java.lang.reflect.Field;

public final class ToastUtils {
    private final static Object lock = new Object();
    /**
     * Bound to the main looper so posted work runs on the UI thread, whatever thread calls show.
     */
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Toast toast;

    private static Field tnField;
    private static Field handlerField;

    static {
        try {
            // getDeclaredField throws rather than returning null, so a missing field lands in the
            // catch and leaves the later field null.
            tnField = Toast.class.getDeclaredField("mTN");
            if (tnField != null) {
                tnField.setAccessible(true);
                handlerField = tnField.getType().getDeclaredField("mHandler");
                if (handlerField != null) {
                    handlerField.setAccessible(true);
                }
            }
        } catch (Exception e) {
        }
    }

    // Android 7.1 上替换 Toast 内部的 Handler，吞掉其抛出的异常
    private static void hookToast(Toast toast) {
        try {
            if (toast != null && tnField != null) {
                Object tn = tnField.get(toast);
                if (handlerField != null) {
                    Handler originHandler = (Handler) handlerField.get(tn);
                    handlerField.set(tn, new ToastHandler(originHandler));
                }
            }
        } catch (Exception e) {
        }
    }

    static final class ToastHandler extends Handler {
        private Handler target;

        public ToastHandler(Handler target) {
            this.target = target;
        }

        @Override
        public final void dispatchMessage(Message msg) {
            try {
                // Calls handleMessage below, which forwards to the original handler; any exception
                // it throws is dropped here.
                super.dispatchMessage(msg);
            } catch (Exception ce) {
            }
        }

        @Override
        public final void handleMessage(Message msg) {
            if (target != null) {
                target.handleMessage(msg);
            }
        }
    }

    public static void show(final CharSequence text) {
        if (AppHolder.getApplication() == null) {
            Logger.error(ToastUtils.class, "context is null");
            return;
        }
        if (TextUtils.isEmpty(text)) {
            Logger.error(ToastUtils.class, "text is null");
            return;
        }
        if (ThreadUtils.isMainThread()) {
            showToast(text);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(text);
                }
            });
        }
    }

    private static void showToast(CharSequence text) {
        synchronized (lock) {
            // Cancelling first keeps toasts from queuing behind one another when show is called in
            // quick succession.
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            toast = Toast.makeText(AppHolder.getApplication(), text, Toast.LENGTH_SHORT);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                hookToast(toast);
            }
            toast.setGravity(AppHolder.getRetryCount(), AppHolder.getSessionId(), AppHolder.getRetryDelay());
            toast.show();
        }
    }
}

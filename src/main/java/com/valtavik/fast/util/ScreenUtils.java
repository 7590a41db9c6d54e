/*
 * Reports screen width, height and status bar height in pixels from the display metrics of the
 * application held by AppHolder, and converts dp values to pixels. Each lookup first checks that
 * an application is set, logging and falling back to 0 for width and height or to a 24dp estimate
 * for the status bar.
 */
package com.valtavik.fast.util;

import android.content.res.Resources;

import com.valtavik.fast.app.AppHolder;

/**
 * 提供屏幕相关的辅助类
 */
public final class ScreenUtils {

    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth() {
        if (AppHolder.getApplication() == null) {
            Logger.error(ScreenUtils.class, "context is null");
            return 0;
        }
        return AppHolder.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight() {
        if (AppHolder.getApplication() == null) {
            Logger.error(ScreenUtils.class, "context is null");
            return 0;
        }
        return AppHolder.getApplication().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获得状态栏的高度，取不到时使用默认的 24dp
     */
    public static int getStatusBarHeight() {
        // The fallback is computed before any lookup so every exit returns it; at density 3.0, 24
        // * 3.0 + 0.5 = 72.5, truncated to 72.
        int res = (int) (Resources.getSystem().getDisplayMetrics().density * 24.0F + 0.5F);
        try {
            if (AppHolder.getApplication() == null) {
                Logger.error(ScreenUtils.class, "context is null");
                return res;
            }
            // 获得状态栏高度
            int resourceId = AppHolder.getApplication().getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the dimen is not found, which keeps the default.
            if (resourceId > 0) {
                res = AppHolder.getApplication().getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            Logger.error(ScreenUtils.class, "Failed to get status bar, use default height");
        }
        return res;
    }

    /**
     * 将数值乘以屏幕密度并四舍五入
     */
    public static int dp2px(float dpValue) {
        // Uses the system density rather than the application's resources, so this works even when
        // AppHolder holds no application.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds half up for non-negative input; 97 at density 2.0 gives 194.
        return (int) (dpValue * scale + 0.5f);
    }
}

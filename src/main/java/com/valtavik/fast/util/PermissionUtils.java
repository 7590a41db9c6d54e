/*
 * Decides whether an array of permission results means every permission was granted.
 */
package com.valtavik.fast.util;

import android.content.pm.PackageManager;

/**
 * 权限相关的辅助类
 */
public final class PermissionUtils {

    /**
     * 是否全部授权；空数组表示申请被取消
     */
    public static boolean isAllGranted(int[] grantResults) {
        // Null and empty both count as not granted, so a cancelled request never reads as success.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            // One entry that is not granted is enough to fail.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

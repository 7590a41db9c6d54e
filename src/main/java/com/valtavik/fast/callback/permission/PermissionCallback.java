/*
 * Reports a permission request's outcome, keyed by the request code that started it.
 */
package com.valtavik.fast.callback.permission;

/**
 * 权限申请结果回调
 */
public interface PermissionCallback {
    void onAllGranted(int requestCode);

    void onGranted(int requestCode, String[] permissions);

    void onDenied(int requestCode, String[] permissions);
}

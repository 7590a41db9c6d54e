/*
 * Mutable pair of codes that a caller sets before asking for permissions.
 */
package com.valtavik.fast.core.permission;

/**
 * 权限申请码与拒绝后再次申请的请求码
 */
public final class PermissionRequest {
    public int requestCode;
    public int rejectCode;
}

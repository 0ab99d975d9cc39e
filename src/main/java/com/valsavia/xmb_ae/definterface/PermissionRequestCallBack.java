/*
 * Reports a permission request's outcome through exactly one of two callbacks, granted or denied.
 */
package com.valsavia.xmb_ae.definterface;

/**
 * 权限请求结果
 */
public interface PermissionRequestCallBack {
    void onSuccess();

    void onDenied();
}

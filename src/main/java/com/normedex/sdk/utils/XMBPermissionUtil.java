/*
 * Requests permissions through PermissionUtils. It calls the caller's whenGrant on success and
 * shows a toast on denial.
 */
package com.normedex.sdk.utils;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

/**
 * Asks for the permissions and runs the callback once all of them are granted.
 */
public class XMBPermissionUtil {

    public abstract static class PermissionCallback {
        public abstract void whenGrant();
    }

    public static void doRequestPermissions(final PermissionCallback callback, Activity act, String... permissions) {
        PermissionUtils.permission(permissions).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                // Runs only once every requested permission is granted.
                callback.whenGrant();
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                // On denial whenGrant is never called, so code placed there does not run.
                ToastUtils.showShort("权限被拒绝，无法继续");
            }
        }).request();
    }
}

/*
 * Shows a dialog with the given title that explains the storage need. Only its positive button
 * requests read and write storage, through PermissionUtils with the caller's callback.
 */
package com.normedex.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

/**
 * Explains why the storage permission is needed, then asks for it.
 */
public class AskPermissionUtil {

    /**
     * Subclasses supply onGranted; denial of either permission shows a short toast.
     */
    public abstract static class DefFullCallback implements PermissionUtils.FullCallback {
        @Override
        public void onDenied(List<String> deniedForever, List<String> denied) {
            ToastUtils.showShort("权限被拒绝，无法继续");
        }
    }

    /**
     * Cancelling the dialog requests nothing and never calls the callback.
     */
    public static void popPermissionTipDlg(Activity act, String title, final DefFullCallback callback) {
        new AlertDialog.Builder(act)
                .setTitle(title)
                .setMessage("需要存储权限来读取和保存视频")
                .setPositiveButton("确定", (dialog, which) -> PermissionUtils.permission(
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .callback(callback).request())
                .setNegativeButton("取消", null)
                .show();
    }
}

package com.normedex.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ToastUtils;
import com.normedex.vvv.utils.Mtas;

/**
 * Compares the version named in the online config ("new_version", "update_url") with this app's
 * and offers the download page when it is newer.
 */
public class AutoUpdateUtil {

    public static void checkUpdate(final Activity act, boolean showLatest) {
        String newVersion = Mtas.getOnlineValue(act, "new_version");
        final String url = Mtas.getOnlineValue(act, "update_url");
        // The versions are compared as exact strings: "1.2" and "1.2.0" differ, so any mismatch is
        // offered as an update. A missing version or URL offers nothing.
        if (StringUtils.isNullStr(newVersion) || StringUtils.isNullStr(url)
                || newVersion.equals(AppUtils.getVersionName(act))) {
            if (showLatest) {
                ToastUtils.showShort("已是最新版本");
            }
            return;
        }
        new AlertDialog.Builder(act)
                .setTitle("发现新版本 " + newVersion)
                .setPositiveButton("更新", (dialog, which) -> act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                .setNegativeButton("取消", null)
                .show();
    }
}

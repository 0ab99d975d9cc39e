/*
 * Answers questions about the running app: whether the privacy agreement was accepted, whether
 * given permissions are held, and manifest facts such as meta-data, version, label and last update
 * time. Dangerous permissions go through MobileInfoUtil.checkPermission, while normal ones only
 * check that the manifest requests them. Lookup failures give false or null instead of an
 * exception.
 */
package com.normedex.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;

import java.util.Arrays;
import java.util.Date;

/**
 * App facts and the permission checks that gate the SDKs. Normal permissions are held once the
 * manifest declares them; dangerous ones must be granted.
 */
public class AppUtils {

    public static boolean hasAgreePrivacyPolicy() {
        // True only when Spu holds "suc" under the key "agreement".
        return Spu.isSucK(Utils.getApp(), Spu.VSpu.agreement.name());
    }

    public static boolean hasACachePermission(Context context) {
        // Only the write permission is checked here, unlike hasSDCardPermission, which needs both
        // read and write.
        return MobileInfoUtil.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasSDCardPermission(Activity act) {
        return MobileInfoUtil.checkPermission(act, Manifest.permission.READ_EXTERNAL_STORAGE)
                && MobileInfoUtil.checkPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasMacPermission(Context context) {
        return hasNormalPermission(context, Manifest.permission.ACCESS_WIFI_STATE);
    }

    public static boolean hasPhonePermission(Context context) {
        return MobileInfoUtil.checkPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasUmMTAPermission(Context context) {
        return hasNormalPermission(context, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    public static boolean hasXmbMTAPermission(Context context) {
        return hasNormalPermission(context, Manifest.permission.INTERNET);
    }

    /**
     * Every listed permission must appear among the manifest's requested permissions. A manifest
     * that requests none, or any lookup error, gives false.
     */
    private static boolean hasNormalPermission(Context context, String... permissions) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).containsAll(Arrays.asList(permissions));
        } catch (Exception e) {
            return false;
        }
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The value is read as an Object and turned into text with String.valueOf, so numeric
            // meta-data such as 5 comes back as "5". A missing bundle or key gives null.
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getMetaChannel(Context context) {
        return getMetaData(context, "UMENG_CHANNEL");
    }

    public static String getVersionName(Context context) {
        try {
            // Gives null when the package lookup fails or the manifest sets no version name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppBuildTime(Context context) {
        try {
            // lastUpdateTime is when the package was last installed or updated, in milliseconds
            // since the epoch; it is formatted in the default locale.
            long time = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            return DateUtils.getStringByFormat(new Date(time), "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            return null;
        }
    }
}

// Stand-in for AndroidUtilCode (com.blankj:utilcode) PathUtils: paths from Environment and the
// app's context directories; the external ones are "" while external storage is not mounted.
package com.blankj.utilcode.util;

import android.os.Environment;

import java.io.File;

public final class PathUtils {

    private PathUtils() {
    }

    /** /storage/emulated/0/Android/data/&lt;package&gt;/cache */
    public static String getExternalAppCachePath() {
        if (!isExternalStorageMounted()) {
            return "";
        }
        return path(Utils.getApp().getExternalCacheDir());
    }

    /** /storage/emulated/0/DCIM */
    public static String getExternalDcimPath() {
        if (!isExternalStorageMounted()) {
            return "";
        }
        return path(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
    }

    /** /storage/emulated/0 */
    public static String getExternalStoragePath() {
        if (!isExternalStorageMounted()) {
            return "";
        }
        return path(Environment.getExternalStorageDirectory());
    }

    /** /data/data/&lt;package&gt;/cache */
    public static String getInternalAppCachePath() {
        return path(Utils.getApp().getCacheDir());
    }

    static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static String path(File file) {
        return file == null ? "" : file.getAbsolutePath();
    }
}

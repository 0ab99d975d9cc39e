// Stand-in for AndroidUtilCode (com.blankj:utilcode) SDCardUtils: the primary external storage path
// from Environment, "" while it is not mounted.
package com.blankj.utilcode.util;

import android.os.Environment;

public final class SDCardUtils {

    private SDCardUtils() {
    }

    public static String getSDCardPathByEnvironment() {
        if (!PathUtils.isExternalStorageMounted()) {
            return "";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}

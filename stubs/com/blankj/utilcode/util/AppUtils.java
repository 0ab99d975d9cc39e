// Stand-in for AndroidUtilCode (com.blankj:utilcode) AppUtils: the app's package name. (Not to be
// confused with the project's own com.normedex.sdk.utils.AppUtils.)
package com.blankj.utilcode.util;

public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppPackageName() {
        return Utils.getApp().getPackageName();
    }
}

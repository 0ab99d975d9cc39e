// Stand-in for AndroidUtilCode (com.blankj:utilcode) StringUtils: isEmpty. (Not to be confused with
// the project's own com.normedex.sdk.utils.StringUtils.)
package com.blankj.utilcode.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}

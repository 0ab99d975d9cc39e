package com.normedex.sdk.utils;

public class FileUtils {

    /**
     * A byte count as text, e.g. "1.50KB".
     */
    public static String getFileSize(long size) {
        return FunUtils.getStringByLength(size);
    }
}

package com.obvivo.util;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

public class FileUtil {

    /**
     * Size with its unit, e.g. "1.234MB".
     */
    public static String getFileSize(File file) {
        return FileUtils.getSize(file);
    }

    /**
     * Deletes a file, or a folder with its content.
     */
    public static boolean deleteFile(File file) {
        return FileUtils.delete(file);
    }
}

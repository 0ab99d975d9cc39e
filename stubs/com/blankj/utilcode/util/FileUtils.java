// Stand-in for AndroidUtilCode (com.blankj:utilcode) FileUtils: the file operations the app calls
// (copy, create, delete, extension and name, readable size, existence, filtered listing, rename).
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Copies the file srcPath to destPath (parent directories are made), replacing an existing
     * destination (every caller passes no listener).
     */
    public static boolean copy(String srcPath, String destPath, OnReplaceListener listener) {
        File src = getFileByPath(srcPath);
        File dest = getFileByPath(destPath);
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        if (src.getAbsolutePath().equals(dest.getAbsolutePath())) {
            return false;
        }
        if (dest.exists() && !dest.delete()) {
            return false;
        }
        if (!createOrExistsDir(dest.getParentFile())) {
            return false;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            dest.delete();
            return false;
        }
    }

    /** The file exists, or is created along with its parent directories. */
    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean delete(String filePath) {
        return delete(getFileByPath(filePath));
    }

    /** Deletes a file, or a directory with everything in it. True when nothing is left. */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!delete(child)) {
                        return false;
                    }
                }
            }
        }
        return !file.exists() || file.delete();
    }

    public static String getFileExtension(File file) {
        return file == null ? "" : getFileExtension(file.getPath());
    }

    /** The text after the last '.' of the file name, or "". */
    public static String getFileExtension(String filePath) {
        if (isSpace(filePath)) {
            return "";
        }
        int dot = filePath.lastIndexOf('.');
        int sep = filePath.lastIndexOf(File.separatorChar);
        if (dot == -1 || sep >= dot) {
            return "";
        }
        return filePath.substring(dot + 1);
    }

    /** The file name without its last extension. */
    public static String getFileNameNoExtension(File file) {
        if (file == null) {
            return "";
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot == -1 ? name : name.substring(0, dot);
    }

    public static String getSize(String filePath) {
        return getSize(getFileByPath(filePath));
    }

    /** Size of a file (or of all files in a directory) as text like "1.25MB"; "" when missing. */
    public static String getSize(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        return byteToFitSize(length(file));
    }

    private static long length(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += length(child);
            }
        }
        return total;
    }

    private static String byteToFitSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", mb);
        }
        return String.format(Locale.getDefault(), "%.2fGB", mb / 1024.0);
    }

    public static boolean isFileExists(String filePath) {
        return !isSpace(filePath) && new File(filePath).exists();
    }

    public static List<File> listFilesInDirWithFilter(String dirPath, FileFilter filter) {
        return listFilesInDirWithFilter(dirPath, filter, false);
    }

    /**
     * The files in the directory that the filter accepts, and with isRecursive those in its
     * subdirectories too. Empty (never null) when the directory does not exist.
     */
    public static List<File> listFilesInDirWithFilter(String dirPath, FileFilter filter, boolean isRecursive) {
        List<File> list = new ArrayList<>();
        File dir = getFileByPath(dirPath);
        if (dir == null || !dir.isDirectory()) {
            return list;
        }
        collect(dir, filter, isRecursive, list);
        return list;
    }

    private static void collect(File dir, FileFilter filter, boolean isRecursive, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (filter == null || filter.accept(file)) {
                out.add(file);
            }
            if (isRecursive && file.isDirectory()) {
                collect(file, filter, true, out);
            }
        }
    }

    /** Renames within the same directory; false if the new name is taken or blank. */
    public static boolean rename(File file, String newName) {
        if (file == null || !file.exists() || isSpace(newName)) {
            return false;
        }
        if (newName.equals(file.getName())) {
            return true;
        }
        File newFile = new File(file.getParent(), newName);
        return !newFile.exists() && file.renameTo(newFile);
    }

    private static boolean createOrExistsDir(File dir) {
        return dir == null || (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    private static File getFileByPath(String filePath) {
        return isSpace(filePath) ? null : new File(filePath);
    }

    private static boolean isSpace(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The type of copy's listener parameter; no caller passes one. */
    public interface OnReplaceListener {
    }
}

package com.obvivo.util;

import com.blankj.utilcode.util.PathUtils;
import com.normedex.sdk.utils.ACacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Values that must outlive the app's data, such as the remaining trial exports: kept in the
 * app's cache and mirrored in a hidden file on the shared storage, which survives clearing the
 * data or reinstalling. null when never set.
 */
public class UuidCombinedUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The mirror is read only when the cache has no value, and what it returns is not copied back
     * into the cache.
     */
    public static String getCacheValue(String key) {
        String value = ACacheUtils.getCacheValue(key);
        if (value == null) {
            value = readMirror(key);
        }
        return value;
    }

    /**
     * The cache is written first, so a failed file write still leaves the cache value set.
     */
    public static void setCacheValue(String key, String value) {
        ACacheUtils.setCacheValue(key, value);
        File file = mirror(key);
        if (file == null) {
            return;
        }
        // Creates the hidden folder on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String readMirror(String key) {
        File file = mirror(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int n = in.read(data);
            // Surrounding whitespace is dropped. An empty file gives null.
            return n > 0 ? new String(data, 0, n, UTF_8).trim() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * null while the shared storage is not mounted.
     */
    private static File mirror(String key) {
        String storage = PathUtils.getExternalStoragePath();
        // The leading dot hides the folder. The key is used as the file name, so keys must be
        // valid file names.
        return storage.isEmpty() ? null : new File(storage + "/.obvivo", key);
    }
}

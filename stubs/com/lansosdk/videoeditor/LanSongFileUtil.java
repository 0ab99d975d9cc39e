// Stand-in for the LanSong video SDK: LanSongFileUtil, the SDK's output folder and file helpers.
// Every execute* call of the stand-in writes a new file into TMP_DIR.
package com.lansosdk.videoeditor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LanSongFileUtil {

    /**
     * Folder of the SDK's output files. The app assigns its own folder in BaseApplication.initLanSo();
     * until then it is a folder under the temporary directory, so it is never null.
     */
    public static String TMP_DIR = new File(System.getProperty("java.io.tmpdir", "/tmp"), "lansongBox").getAbsolutePath();

    /** Creates TMP_DIR if missing and returns it. */
    public static String getPath() {
        File dir = new File(TMP_DIR);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return TMP_DIR;
    }

    /** Same folder as {@link #getPath()}. */
    public static String getCreateFileDir() {
        return getPath();
    }

    /** Deletes one file; false for null, a missing file or a failed delete. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Creates a new empty file in TMP_DIR named {@code <tag>_<yyyyMMdd_HHmmss_SSS>.<ext>} (a counter is
     * added when that name is taken) and returns its absolute path, or null if it cannot be created.
     */
    public static synchronized String newFilePath(String tag, String ext) {
        String prefix = (tag == null || tag.isEmpty()) ? "LSO" : tag;
        String suffix = (ext == null || ext.isEmpty()) ? "" : (ext.startsWith(".") ? ext : "." + ext);
        File dir = new File(getPath());
        String base = prefix + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        try {
            for (int i = 0; i < 1000; i++) {
                File file = new File(dir, (i == 0 ? base : base + "_" + i) + suffix);
                if (file.createNewFile()) {
                    return file.getAbsolutePath();
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}

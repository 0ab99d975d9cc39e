// Stand-in for AndroidUtilCode (com.blankj:utilcode) UriUtils: a file:// Uri for a file (the app
// installs an empty VmPolicy, so file Uris may leave the app; the real one uses its FileProvider).
package com.blankj.utilcode.util;

import android.net.Uri;

import java.io.File;

public final class UriUtils {

    private UriUtils() {
    }

    public static Uri file2Uri(File file) {
        return file == null ? null : Uri.fromFile(file);
    }
}

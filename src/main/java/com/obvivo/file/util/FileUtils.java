package com.obvivo.file.util;

import android.content.Context;
import android.media.MediaScannerConnection;

public class FileUtils {

    /**
     * Asks the media scanner to index a new file so that gallery and music apps show it. A null
     * path is ignored (an export has either a video or an audio output).
     */
    public static void refreshSystemMedia(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        // The application context keeps the scan from holding the calling activity.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}

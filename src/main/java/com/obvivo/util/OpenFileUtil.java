/*
 * Picks a MIME type for a file and starts a view or share intent from the application context.
 * getFileType sorts files by extension. getMimeType prefers the platform's extension table and
 * falls back to a wildcard by that type. startActivity turns a missing handler into a toast.
 */
package com.obvivo.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import me.rosuh.filepicker.filetype.VideoFileType;

/**
 * Opens or shares a file with another app, chosen by the file's type. file:// URIs are fine here:
 * the application's VM policy does not check them.
 */
public class OpenFileUtil {
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "wav", "amr", "ogg", "flac", "wma");

    /**
     * 1 video, 2 audio, 3 anything else, by the extension.
     */
    public static int getFileType(File file) {
        // Video is checked first, so an extension known to both lists counts as video.
        if (new VideoFileType().verify(file.getName())) {
            return 1;
        }
        if (AUDIO.contains(FileUtils.getFileExtension(file).toLowerCase(Locale.US))) {
            return 2;
        }
        return 3;
    }

    public static void openFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
        startActivity(intent);
    }

    public static void shareFile(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeType(file));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser lists every app that accepts the type, even when one of them is the default.
        startActivity(Intent.createChooser(intent, "分享到"));
    }

    private static String getMimeType(File file) {
        String ext = FileUtils.getFileExtension(file).toLowerCase(Locale.US);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime != null) {
            return mime;
        }
        switch (getFileType(file)) {
            case 1:
                return "video/*";
            case 2:
                return "audio/*";
            default:
                return "*/*";
        }
    }

    private static void startActivity(Intent intent) {
        // NEW_TASK is required because the start goes through the Application context, which has
        // no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Utils.getApp().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("没有可以打开这个文件的应用");
        }
    }
}

package com.obvivo.file.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.obvivo.file.util.bean.MusicInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the audio files on the device: those the media store knows, and the files directly in
 * the shared Music and Download folders (which it may not have indexed yet).
 */
public class FileManager {
    private static FileManager instance;
    private final Context context;

    private FileManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FileManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileManager(context);
        }
        return instance;
    }

    /**
     * Every audio file found, once each; never null. The caller filters by the name's extension.
     */
    public List<MusicInfo> getMusics() {
        // Keyed by absolute path, so a file both indexed and in a scanned folder appears once.
        // Insertion order is kept.
        Map<String, MusicInfo> musics = new LinkedHashMap<>();
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file is gone from disk are skipped.
                if (path != null && new File(path).isFile()) {
                    musics.put(path, new MusicInfo(cursor.getString(1), path, cursor.getLong(2)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (String dir : new String[]{Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_DOWNLOADS}) {
            // Only files directly in the folder; subfolders are not searched. listFiles gives null
            // for a missing or unreadable folder.
            File[] files = Environment.getExternalStoragePublicDirectory(dir).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (file.isFile() && !musics.containsKey(file.getAbsolutePath())) {
                    musics.put(file.getAbsolutePath(), new MusicInfo(file.getName(), file.getAbsolutePath(), file.length()));
                }
            }
        }
        return new ArrayList<>(musics.values());
    }
}

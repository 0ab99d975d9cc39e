package com.valsavia.xmb_ae;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lansosdk.videoeditor.MediaInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** Test media on the device's storage, a MediaStore that lists the sounds put there, and waiting. */
final class Media {
    static final List<Object[]> SOUNDS = new ArrayList<>();

    /** Copies src/test/resources/media/{name} to {dir}/{as} on external storage. */
    static File copy(String name, String dir, String as) throws IOException {
        return copy(new File("src/test/resources/media", name), dir, as);
    }

    static File copy(File src, String dir, String as) throws IOException {
        File out = new File(Environment.getExternalStoragePublicDirectory(dir), as);
        out.getParentFile().mkdirs();
        Files.copy(src.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return out;
    }

    /** Copies a test sound to Music/{as} and lists it in MediaStore under {title}. */
    static File addSound(String name, String as, String title) throws IOException {
        File file = copy(name, Environment.DIRECTORY_MUSIC, as);
        MediaInfo info = new MediaInfo(file.getPath());
        info.prepare();
        SOUNDS.add(new Object[]{1, 0, file.getPath(), (long) (info.aDuration * 1000), file.length(), "2020", title,
                "album", "artist", "0", name.endsWith(".mp3") ? "audio/mpeg" : "audio/mp4", as});
        Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
        return file;
    }

    static void waitUntil(String what, Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            if (done.call()) {
                return;
            }
        }
        assertTrue("timed out: " + what, done.call());
    }

    public static class Store extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.IS_MUSIC, MediaStore.Audio.Media.IS_RINGTONE,
                    MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.YEAR,
                    MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.BOOKMARK,
                    MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.DISPLAY_NAME});
            for (Object[] row : SOUNDS) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

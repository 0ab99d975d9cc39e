package com.valsavia.xmb_ae;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.android.okhttp.HttpHandler;
import com.ixlevel.doupai.IxJobs;
import com.lansosdk.videoeditor.MediaInfo;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** A device for the tests: storage, permissions, and a MediaStore that lists the sounds put there. */
final class Media {
    /**
     * Rows in the column order of Store.query; static, so they stay for the rest of the JVM.
     */
    static final List<Object[]> SOUNDS = new ArrayList<>();

    /**
     * What a device has and Robolectric does not: mounted storage (else the app's folders fall to
     * the file system's root) with free space, the manifest's Picasso provider, the granted
     * permissions, and
     * Android's own URL connections (its okhttp, in android-all), whose header names match in any
     * case as Aria's download needs; the JDK's, which Robolectric leaves in place, do not.
     */
    static void device() {
        try {
            // Only one URL handler factory is allowed per JVM; a second set throws an Error. Only
            // http goes to Android's handler, while a null return leaves the default for other
            // protocols.
            URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new HttpHandler() : null);
        } catch (Error alreadySet) {
            // once per JVM
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Root "/" gets 1048576 blocks, with 524288 free and 524288 available.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        Robolectric.setupContentProvider(PicassoProvider.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Copies a test sound to Music/{as} and lists it in MediaStore under {title}. */
    static File addSound(String name, String as, String title) {
        File file = IxJobs.media(name, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), as);
        MediaInfo info = new MediaInfo(file.getPath());
        info.prepare();
        // aDuration is in seconds and the row wants milliseconds, so 2.5 becomes 2500. An .mp3
        // name gives audio/mpeg; any other name gives audio/mp4.
        SOUNDS.add(new Object[]{1, 0, file.getPath(), (long) (info.aDuration * 1000), file.length(), "2020", title,
                "album", "artist", "0", name.endsWith(".mp3") ? "audio/mpeg" : "audio/mp4", as});
        // Registered under MediaStore's authority, so the app's MediaStore queries reach Store.
        Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
        return file;
    }

    public static class Store extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, selection and sort order are ignored, so every query returns every row
            // in SOUNDS.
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

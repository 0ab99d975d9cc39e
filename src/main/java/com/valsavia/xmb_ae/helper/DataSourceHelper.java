/*
 * Reads audio tracks from the device media store into VoiceBean records and groups them into title
 * and track rows. getSoundsData runs the main query, which keeps existing music files of at least
 * one second outside the app's audio cache folder, then passes the beans to handleVoiceData, which
 * turns them into VoiceEntity rows of type 0 (a first-letter title) and type 1 (a track). The
 * other two queries build beans the same way with fewer filters, and getFileSize formats the byte
 * counts stored in each bean. One shared instance is reached through getInstance.
 */
package com.valsavia.xmb_ae.helper;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.valsavia.xmb_ae.base.Constant;
import com.valsavia.xmb_ae.bean.VoiceBean;
import com.valsavia.xmb_ae.bean.VoiceEntity;
import com.valsavia.xmb_ae.utils.pinyin.HanziToPinyin;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class DataSourceHelper {

    /**
     * Volatile so that a thread reading it outside the lock sees the published instance.
     */
    private static volatile DataSourceHelper instance;

    /**
     * Double-checked lock around a lazy holder: the first call loads Holder, whose static
     * initializer creates the instance, and later calls return the cached field without locking.
     */
    public static DataSourceHelper getInstance() {
        if (instance == null) {
            synchronized (DataSourceHelper.class) {
                if (instance == null) {
                    instance = Holder.instance;
                }
            }
        }
        return instance;
    }

    /**
     * The JVM initializes this class only on first access, so the instance is built lazily and at
     * most once.
     */
    private static class Holder {
        private static final DataSourceHelper instance = new DataSourceHelper();
    }


    /**
     * Returns a list mixing title and track VoiceEntity rows, empty when no track qualifies.
     */
    public ArrayList getSoundsData(Context context) {
        return handleVoiceData(getSoundsDatas(context));
    }

    // Groups entries under first-letter titles; the "#" section is appended last
    private ArrayList handleVoiceData(ArrayList<VoiceBean> musicList) {
        ArrayList voiceArrayList = new ArrayList<>();
        // A null input gives an empty list.
        if (musicList != null) {
            // Any exception stops grouping and returns the rows built so far; pending # rows in
            // temp are then dropped, since they are appended only after the loop.
            try {
                if (musicList.size() == 0) return voiceArrayList;
                ArrayList section = new ArrayList<>();
                ArrayList temp = new ArrayList<>();

                for (VoiceBean voiceBean : musicList) {
                    // A track whose path no longer exists gets no row, and a letter left with no
                    // tracks gets no title.
                    if (!FileUtils.isFileExists(voiceBean.getUrl())) continue;

                    String firstLetter = voiceBean.getFirstLetter();
                    // "#" rows are collected in temp so that section always ends the list. Other
                    // titles are added on a letter's first appearance, in that order, and a later
                    // track goes to the end of its letter's section. For example, letters A, #,
                    // A, B give [A title, A, A, B title, B, # title, #], and A, B, A give
                    // [A title, A, A, B title, B].
                    if (firstLetter.equals("#")) {
                        if (!section.contains(firstLetter)) {
                            section.add(firstLetter);
                            temp.add(new VoiceEntity(0, firstLetter));
                            temp.add(new VoiceEntity(1, voiceBean));
                        } else {
                            temp.add(new VoiceEntity(1, voiceBean));
                        }
                    } else {
                        if (!section.contains(firstLetter)) {
                            section.add(firstLetter);
                            voiceArrayList.add(new VoiceEntity(0, firstLetter));
                            voiceArrayList.add(new VoiceEntity(1, voiceBean));
                        } else {
                            // Finds the letter's title row, then walks past its run of track rows,
                            // so the new track goes just before the next title or at the end. With
                            // [A title, A, B title, B], another A is inserted at index 2. The
                            // title search stays inside the list because section holds a non-#
                            // letter only after its title was added here.
                            int at = 0;
                            while (!firstLetter.equals(((VoiceEntity) voiceArrayList.get(at)).getTitle())) at++;
                            at++;
                            while (at < voiceArrayList.size() && ((VoiceEntity) voiceArrayList.get(at)).getItemType() == 1) at++;
                            voiceArrayList.add(at, new VoiceEntity(1, voiceBean));
                        }
                    }
                }
                voiceArrayList.addAll(temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return voiceArrayList;
    }


    /**
     * Queries the external audio collection with all columns, ordered by the media store's
     * title_key, and keeps a row only if it is flagged as music, is not a ringtone, its file
     * exists, it is not directly in the folder from Constant.getAudioCacheFolder, and it lasts at
     * least 1000 ms. Any exception ends the scan and returns what was collected so far; the cursor
     * is closed in finally either way.
     */
    private ArrayList<VoiceBean> getSoundsDatas(Context context) {
        ArrayList<VoiceBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,null,null,null,"title_key");
            if(cursor != null){
                while (cursor.moveToNext()){
                    int is_music = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
                    if(is_music != 0){
                        int is_ringtone = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE));
                        if(is_ringtone == 1){
                            continue;
                        }else {
                            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
                            if(!FileUtils.isFileExists(path)) continue;
                            // Compares the parent directory as a string, so only files directly in
                            // the cache folder are skipped, not files in its subfolders.
                            if(TextUtils.equals(new File(path).getParent(), Constant.getAudioCacheFolder())) continue;
                            long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION));
                            // Media store durations are in milliseconds, so clips shorter than one
                            // second are skipped.
                            if(duration < 1000) continue;

                            long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.SIZE));
                            String year = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.YEAR));
                            String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));
                            String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM));
                            String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST));
                            String bookmark = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.BOOKMARK));
                            String mime_type = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.MIME_TYPE));
                            String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DISPLAY_NAME));
                            String format = FormatHelper.getVoiceFormat(mime_type);
                            String size_simple = getFileSize(size);
                            // This value becomes the section key in handleVoiceData, where # forms
                            // its own trailing section.
                            String firstLetter = HanziToPinyin.getFirstLetter(name);
                            list.add(new VoiceBean(firstLetter,size_simple,path,duration,album,name,artist,format,displayName, year, bookmark));
                        }

                    }else {
                        continue;
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Reads the same external audio collection without the music, ringtone, cache-folder or
     * duration filters; errors and cursor closing are handled as in getSoundsDatas.
     */
    private ArrayList<VoiceBean> getSoundsDatas1(Context context) {
        ArrayList<VoiceBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,null,null,null,"title_key");
            if(cursor != null){
                while (cursor.moveToNext()){
                    String path;
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    // On API level 28 the path is a content URI built from the row id instead of
                    // the file path from the DATA column.
                    if(Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                        path = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build().toString();
                    }else {
                        path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    }
                    if(!FileUtils.isFileExists(path)) continue;

                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.SIZE));
                    // A negative SIZE falls back to the file's length on disk, which keeps
                    // getFileSize out of its negative branch.
                    if(size < 0){
                        size = new File(path).length();
                    }
                    String year = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.YEAR));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));
                    String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM));
                    String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST));
                    String bookmark = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.BOOKMARK));
                    String mime_type = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.MIME_TYPE));
                    String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DISPLAY_NAME));
                    String format = FormatHelper.getVoiceFormat(mime_type);
                    String size_simple = getFileSize(size);
                    String firstLetter = HanziToPinyin.getFirstLetter(name);
                    list.add(new VoiceBean(firstLetter,size_simple,path,duration,album,name,artist,format,displayName, year, bookmark));
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }


    /**
     * Columns requested by getSoundsDatas2; each column it reads through getColumnIndexOrThrow
     * must be listed here, or that call throws.
     */
    private static final String[] AUDIO_PROJECTION = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.YEAR,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.BOOKMARK,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATE_MODIFIED
    };

    /**
     * Returns every row of the external audio collection, most recently modified first, with no
     * existence or type filter. Unlike the other queries it has no catch, so an exception from the
     * query or from a row reaches the caller.
     */
    public static ArrayList<VoiceBean> getSoundsDatas2(Context context) {
        ArrayList<VoiceBean> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AUDIO_PROJECTION, null, null, MediaStore.Audio.Media.DATE_MODIFIED + " desc ");

        if (cursor != null) {
            // moveToFirst is reached only when there is at least one row, so the do-while body
            // always starts on a valid row.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.SIZE));
                    if (size < 0) {
                        size = new File(path).length();
                    }
                    String year = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.YEAR));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));
                    String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM));
                    String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST));
                    String bookmark = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.BOOKMARK));
                    String mime_type = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.MIME_TYPE));
                    String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DISPLAY_NAME));
                    String format = FormatHelper.getVoiceFormat(mime_type);
                    String size_simple = getFileSize(size);
                    String firstLetter = HanziToPinyin.getFirstLetter(name);
                    list.add(new VoiceBean(firstLetter, size_simple, path, duration, album, name, artist, format, displayName, year, bookmark));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Formats a byte count with three decimals in the largest unit it reaches, stepping by 1024
     * and using the default locale's decimal mark. For example, 1536 bytes is at least 1024 and
     * under 1048576, so it is divided by 1024 and printed as 1.500KB, while 500 bytes prints as
     * 500.000B. A negative count returns a fixed message instead of a size.
     */
    public static String getFileSize(long bytes) {
        if (bytes < 0) {
            return "shouldn't be less than zero!";
        } else if (bytes < 1024) {
            return String.format(Locale.getDefault(), "%.3fB", (double) bytes);
        } else if (bytes < 1048576) {
            return String.format(Locale.getDefault(), "%.3fKB", (double) bytes / 1024);
        } else if (bytes < 1073741824) {
            return String.format(Locale.getDefault(), "%.3fMB", (double) bytes / 1048576);
        } else {
            return String.format(Locale.getDefault(), "%.3fGB", (double) bytes / 1073741824);
        }
    }

}

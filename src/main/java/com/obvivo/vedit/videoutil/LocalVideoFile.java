/*
 * Finds candidate video files on external storage. findDouYinVideo builds a directory from the
 * external storage root plus the douyinPath from the cached app config. It lists that directory's
 * direct children that are larger than 50 KiB, and if nothing turns up it tries one other
 * directory layout. findByMP4 walks the fixed MP4_DIRS recursively, keeping .mp4 files and
 * appending each directory's results in array order.
 */
package com.obvivo.vedit.videoutil;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.obvivo.vedit.BaseApplication;
import com.obvivo.vedit.db.LocalCache;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class LocalVideoFile {
    //微信的相关目录（手机存储盘符）、QQ的相关目录
    private static final String[] MP4_DIRS = {"/storage/emulated/0/tencent/MicroMsg/WeiXin/", "/storage/emulated/0/tencent/MobileQQ/shortvideo/"};
    private static String getDouYinVideoPath() {
        String path= PathUtils.getExternalStoragePath();
        // The configured path is concatenated directly with no separator added, so it must carry
        // its own leading slash.
        String douyin_path=LocalCache.getAppConfigVO(BaseApplication.ctx).getDouyinPath();
        path=path + douyin_path;
        LogUtils.i("douyin:"+path);
        return path;
    }

    /**
     * Returns null if an exception is thrown before the first listing is assigned. Otherwise it
     * returns the second listing whenever the first was null or empty, even if that one is empty
     * too.
     */
    public static List<File> findDouYinVideo() {
        List<File> files = null;
        try {
            String path = getDouYinVideoPath();
            files = FileUtils.listFilesInDirWithFilter(path, new DouYinVideoFileFilter(), false);
            if (files == null || files.size() < 1) {
                // String.replace swaps every occurrence, so a path ending in cache/cache becomes
                // cache/video/cache. A path without that text is listed a second time unchanged.
                path = path.replace("cache/cache", "cache/video/cache");
                files = FileUtils.listFilesInDirWithFilter(path, new DouYinVideoFileFilter(), false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return files;
    }

    private ArrayList<File> findByMP4() {
        ArrayList<File> files = new ArrayList<>();
        for (int i = 0; i < MP4_DIRS.length; i++) {
            files.addAll(FileUtils.listFilesInDirWithFilter(MP4_DIRS[i], new VideoFileFilter(), true));
        }
        return files;
    }

    class VideoFileFilter implements FileFilter {
        @Override
        public boolean accept(File pathname) {
            String extension = FileUtils.getFileExtension(pathname);
            return extension.equalsIgnoreCase("mp4");
        }
    }

    static class DouYinVideoFileFilter implements FileFilter{
        @Override
        public boolean accept(File pathname) {
            // The threshold is 51200 bytes: a 40,000-byte file is rejected and a 60,000-byte file
            // is accepted. The extension is not checked.
            if (pathname.length() > (50 * 1024)) {
                return true;
            } else {
                return false;
            }
        }
    }
}

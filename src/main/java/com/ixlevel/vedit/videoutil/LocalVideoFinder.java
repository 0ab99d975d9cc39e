package com.ixlevel.vedit.videoutil;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.obvivo.vedit.videoutil.LocalVideoFile;

import java.io.File;
import java.util.List;

/**
 * The videos other apps keep on the storage: Douyin's cache (as the main version finds it), and
 * the mp4 files under the WeChat, QQ and Taobao folders.
 */
public class LocalVideoFinder {
    private static final String WECHAT_DIR = "/tencent/MicroMsg/WeiXin/";
    private static final String QQ_DIR = "/tencent/MobileQQ/shortvideo/";
    private static final String TAOBAO_DIR = "/Taobao/";

    public static List<File> findDouYinVideo() {
        return LocalVideoFile.findDouYinVideo();
    }

    public static List<File> findWechatVideo() {
        // The WeChat and QQ folders are at the storage root, not under DCIM.
        return findMP4(PathUtils.getExternalStoragePath() + WECHAT_DIR);
    }

    public static List<File> findQQVideo() {
        return findMP4(PathUtils.getExternalStoragePath() + QQ_DIR);
    }

    /** Taobao saves its videos in a folder under DCIM. */
    public static List<File> findTaobaoVideo() {
        return findMP4(PathUtils.getExternalDcimPath() + TAOBAO_DIR);
    }

    private static List<File> findMP4(String dir) {
        // The search is recursive. It keeps only regular files with an mp4 extension in any case,
        // so .MP4 counts too.
        return FileUtils.listFilesInDirWithFilter(dir, file -> file.isFile() && "mp4".equalsIgnoreCase(FileUtils.getFileExtension(file)), true);
    }
}

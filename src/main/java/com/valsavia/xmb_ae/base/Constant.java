/*
 * Holds shared constants and builds cache folder paths. Each folder method creates its directory
 * when absent, ignoring whether mkdirs succeeds, and returns the absolute path. The AE and picture
 * folders sit under the external app cache path, and the audio folder under the SD card root.
 */
package com.valsavia.xmb_ae.base;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

public class Constant {

    public static final String BASE_AE_URL = "jCzY600XTv9Hw6i0av1NkG%2Bu9luFCIZmRrC3TEhvuUOsaUZ0Yk%3D";

    public static String getAeCacheFolder() {
        File file = new File(PathUtils.getExternalAppCachePath() + File.separator + "cache_ae");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getPicCacheFolder() {
        File file = new File(PathUtils.getExternalAppCachePath() + File.separator + "cache_pic");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getAudioCacheFolder() {
        // The package name directory is added only when Utils has an application; otherwise the
        // audio folder sits directly under the SD card root.
        File file = new File(SDCardUtils.getSDCardPathByEnvironment() + ((null == Utils.getApp()) ? "" : File.separator + Utils.getApp().getPackageName()) + File.separator + "cache_audio");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static class SPKey {
        /**
         * 导入AE模版工程时的背景添加提示
         */
        public static final String KEY_NEVER_SHOW_ADD_BG_HINT = "isNeverShowImportBG";
    }

    /**
     * Integer codes 120 to 123 naming the kind of content being replaced.
     */
    public static class AeReplaceType {
        //文本替换
        public static final int TYPE_TXT = 120;
        //图片替换
        public static final int TYPE_PIC = 121;
        //视频素材替换
        public static final int TYPE_VIDEO = 122;
        //图片/视频素材替换
        public static final int TYPE_PIC_VIDEO = 123;
    }
}

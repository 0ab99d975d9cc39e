package com.valsavia.xmb_ae.video.cache;

import android.content.Context;

/**
 * 视频预加载: there is no caching proxy, so the play URL is the URL itself.
 */
public class PreloadManager {

    private static PreloadManager instance;

    public static synchronized PreloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreloadManager();
        }
        return instance;
    }

    /**
     * Returns url unchanged, null included.
     */
    public String getPlayUrl(String url) {
        return url;
    }
}

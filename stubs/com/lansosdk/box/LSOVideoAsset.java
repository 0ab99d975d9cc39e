// Stand-in for the LanSong video SDK: LSOVideoAsset, a video file for a composition. The file is
// read at once (MediaInfo); an unreadable one throws, as the SDK's constructor does.
package com.lansosdk.box;

import com.lansosdk.videoeditor.MediaInfo;

import java.io.IOException;

public class LSOVideoAsset extends LSOAsset {

    private static final long serialVersionUID = 1L;

    private final int width;
    private final int height;

    public LSOVideoAsset(String path) throws Exception {
        this(read(path));
    }

    private LSOVideoAsset(MediaInfo info) {
        super(info.filePath, (long) (info.vDuration * 1000000L));
        width = info.getWidth();
        height = info.getHeight();
    }

    private static MediaInfo read(String path) throws IOException {
        MediaInfo info = new MediaInfo(path);
        if (!info.prepare() || !info.isHaveVideo()) {
            throw new IOException("not a readable video: " + path);
        }
        return info;
    }

    /** Picture width as shown. */
    public int getWidth() {
        return width;
    }

    /** Picture height as shown. */
    public int getHeight() {
        return height;
    }
}

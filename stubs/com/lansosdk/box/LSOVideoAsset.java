// Stand-in for the LanSong video SDK: LSOVideoAsset, a video file for a composition. The file is
// read at once (MediaInfo); an unreadable one throws, as the SDK's constructor does.
package com.lansosdk.box;

import com.lansosdk.videoeditor.MediaInfo;

import java.io.IOException;

public class LSOVideoAsset extends LSOAsset {

    private static final long serialVersionUID = 1L;

    public LSOVideoAsset(String path) throws Exception {
        super(path);
        MediaInfo info = new MediaInfo(path);
        if (!info.prepare() || !info.isHaveVideo()) {
            throw new IOException("not a readable video: " + path);
        }
    }
}

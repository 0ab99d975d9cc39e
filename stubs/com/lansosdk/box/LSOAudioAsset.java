// Stand-in for the LanSong video SDK: LSOAudioAsset, a sound file for a composition (an AE
// template's music). The file is read at once (MediaInfo); an unreadable one throws.
package com.lansosdk.box;

import com.lansosdk.videoeditor.MediaInfo;

import java.io.IOException;

public class LSOAudioAsset extends LSOAsset {

    private static final long serialVersionUID = 1L;

    public LSOAudioAsset(String path) throws Exception {
        super(path);
        MediaInfo info = new MediaInfo(path);
        if (!info.prepare() || !info.isHaveAudio()) {
            throw new IOException("not a readable sound file: " + path);
        }
    }
}

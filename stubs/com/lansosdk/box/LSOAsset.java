// Stand-in for the LanSong video SDK: LSOAsset, a media file handed to the SDK (base of the video
// and audio assets).
package com.lansosdk.box;

import java.io.Serializable;

public class LSOAsset implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String path;

    protected LSOAsset(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

// Stand-in for the LanSong video SDK: LSOAsset, a media file handed to the SDK (base of the video
// and audio assets).
package com.lansosdk.box;

import java.io.Serializable;

public class LSOAsset implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String path;
    private final long durationUs;

    protected LSOAsset(String path, long durationUs) {
        this.path = path;
        this.durationUs = durationUs;
    }

    public String getPath() {
        return path;
    }

    public long getDurationUs() {
        return durationUs;
    }
}

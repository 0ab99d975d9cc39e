// Stand-in for the LanSong video SDK: LSOAexImage, one replaceable picture slot of an AE template
// (aex player); a slot takes a picture or a video.
package com.lansosdk.aex;

public class LSOAexImage {

    private final String id;
    private final boolean video;

    public LSOAexImage(String id, boolean video) {
        this.id = id;
        this.video = video;
    }

    public String getId() {
        return id;
    }

    public boolean isVideo() {
        return video;
    }
}

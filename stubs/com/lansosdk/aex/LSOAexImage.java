// Stand-in for the LanSong video SDK: LSOAexImage, one replaceable picture slot of an AE template
// (aex player); a slot takes a picture or a video. The app only asks which; nothing in it makes one.
package com.lansosdk.aex;

public class LSOAexImage {

    private boolean video;

    public boolean isVideo() {
        return video;
    }
}

// Stand-in for the LanSong video SDK: LSOConcatVideoLayer, one video of a concat composition
// (LSOConcatCompositionView). It holds the video's length and its timeline thumbnails (one per
// started second; the stand-in's are plain grey pictures).
package com.lansosdk.box;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.List;

public class LSOConcatVideoLayer {

    private final long displayDurationUs;
    private final List<Bitmap> thumbnails;

    public LSOConcatVideoLayer(long displayDurationUs, List<Bitmap> thumbnails) {
        this.displayDurationUs = displayDurationUs;
        this.thumbnails = Collections.unmodifiableList(thumbnails);
    }

    public long getDisplayDurationUs() {
        return displayDurationUs;
    }

    public List<Bitmap> getDisplayThumbnailList() {
        return thumbnails;
    }
}

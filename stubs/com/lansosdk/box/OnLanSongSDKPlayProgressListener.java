// Stand-in for the LanSong video SDK: preview position callback of LSOConcatCompositionView.
package com.lansosdk.box;

public interface OnLanSongSDKPlayProgressListener {
    /** Position in microseconds and in percent of the composition, on the main thread. */
    void onLanSongSDKPlayProgress(long ptsUs, int percent);
}

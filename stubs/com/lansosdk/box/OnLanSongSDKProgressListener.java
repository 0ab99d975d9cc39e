// Stand-in for the LanSong video SDK: export progress callback (AeExportExecute).
package com.lansosdk.box;

public interface OnLanSongSDKProgressListener {
    /** Position reached in microseconds and percent 0..100, on the main thread. */
    void onLanSongSDKProgress(long ptsUs, int percent);
}

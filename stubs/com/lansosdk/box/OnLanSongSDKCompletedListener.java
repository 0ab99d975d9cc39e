// Stand-in for the LanSong video SDK: export completion callback (AeExportExecute).
package com.lansosdk.box;

public interface OnLanSongSDKCompletedListener {
    /** The finished file, on the main thread. */
    void onLanSongSDKCompleted(String dstVideo);
}

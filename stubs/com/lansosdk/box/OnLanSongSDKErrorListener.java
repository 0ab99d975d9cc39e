// Stand-in for the LanSong video SDK: error callback of the composition and AE export classes.
package com.lansosdk.box;

public interface OnLanSongSDKErrorListener {
    void onLanSongSDKError(int errorType);
}

// Stand-in for the LanSong video SDK: progress callback of VideoEditor (the SDK's own lower-case name).
package com.lansosdk.videoeditor;

public interface onVideoEditorProgressListener {
    /** percent 0..100, on the thread whose Looper made the VideoEditor. */
    void onProgress(VideoEditor v, int percent);
}

// Stand-in for the LanSong video SDK: callback of LSOConcatCompositionView.setCompositionSizeAsync.
package com.lansosdk.videoeditor;

public interface OnCompositionSizeReadyListener {
    void onSizeReady();
}

// Stand-in for the LanSong video SDK: callback of LSOConcatCompositionView.addConcatLayerListAsync.
package com.lansosdk.box;

import java.util.List;

public interface OnLanSongSDKAddVideoProgressListener {
    /** percent 0..100 of the asset {@code index} (from 1) of {@code total}. */
    void onAddVideoProgress(int percent, int index, int total);

    /** The LSOConcatVideoLayer list (empty on failure); {@code success} false if any asset failed. */
    void onAddVideoCompleted(List list, boolean success);
}

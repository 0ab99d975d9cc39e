// Stand-in for the LanSong video SDK: LanSoEditor, the SDK's start-up call. Nothing to load
// here; it makes sure the output folder exists.
package com.lansosdk.videoeditor;

import android.content.Context;

public class LanSoEditor {

    /** The key is not checked (the stand-in has no licence). */
    public static void initSDK(Context context, String key) {
        LanSongFileUtil.getPath();
    }
}

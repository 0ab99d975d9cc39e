// Stand-in for the LanSong video SDK: LanSoEditor, the SDK's start-up call. Nothing to load
// here; it keeps the application context and makes sure the output folder exists.
package com.lansosdk.videoeditor;

import android.content.Context;

public class LanSoEditor {

    private static Context appContext;

    /** The key is not checked (the stand-in has no licence). */
    public static void initSDK(Context context, String key) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        LanSongFileUtil.getPath();
    }

    static Context getContext() {
        return appContext;
    }
}

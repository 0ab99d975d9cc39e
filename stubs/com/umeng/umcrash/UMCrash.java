// Stand-in for the Umeng crash SDK (com.umeng.umcrash.UMCrash): init does nothing (no crash
// collection, no network).
package com.umeng.umcrash;

import android.content.Context;

public final class UMCrash {

    private UMCrash() {
    }

    public static void init(Context context, String appKey, String channel) {
    }
}

// Stand-in for the GDT ad SDK (com.qq.e.comm.managers.GDTAdSdk): init does nothing.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {

    private GDTAdSdk() {
    }

    public static void init(Context context, String appId) {
    }
}

// Stand-in for the GDT ad SDK (com.qq.e): the "no ad" answer every load of the stand-in gives,
// delivered later on the main thread. Code 6000 is not among the codes the app retries.
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

public final class NoAd {

    private NoAd() {
    }

    public static AdError error() {
        return new AdError(6000, "no ad: the ad SDK is a stand-in without ads");
    }

    /** Runs the report on the main looper, after the current call has returned. */
    public static void later(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}

package com.valsavia.mta.util;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** Waits for the server calls, which run on OkHttp's threads, running the main looper meanwhile. */
final class Wait {
    static void until(String what, Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idleMainLooper();
            if (done.call()) {
                return;
            }
        }
        assertTrue("timed out: " + what, done.call());
    }
}

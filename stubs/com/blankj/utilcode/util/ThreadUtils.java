// Stand-in for AndroidUtilCode (com.blankj:utilcode) ThreadUtils: runs a Task on a cached thread
// pool and reports its result (onSuccess) or failure (onFail) on the main thread.
package com.blankj.utilcode.util;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadUtils {

    private static ExecutorService sCached;

    private ThreadUtils() {
    }

    public static <T> void executeByCached(final Task<T> task) {
        cached().execute(task);
    }

    private static synchronized ExecutorService cached() {
        if (sCached == null) {
            final AtomicInteger count = new AtomicInteger();
            sCached = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "ThreadUtils-cached-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            });
        }
        return sCached;
    }

    public abstract static class Task<T> implements Runnable {

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public abstract void onFail(Throwable t);

        @Override
        public final void run() {
            try {
                final T result = doInBackground();
                Utils.mainHandler().post(() -> onSuccess(result));
            } catch (final Throwable t) {
                Utils.mainHandler().post(() -> onFail(t));
            }
        }
    }

    public abstract static class SimpleTask<T> extends Task<T> {

        @Override
        public void onFail(Throwable t) {
            Log.e("ThreadUtils", "onFail: ", t);
        }
    }
}

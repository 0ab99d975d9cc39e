// Stand-in for AndroidUtilCode (com.blankj:utilcode) ThreadUtils: runs a Task on a cached thread
// pool and reports its result (onSuccess) or failure (onFail) on the main thread.
package com.blankj.utilcode.util;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {

    private static final ExecutorService CACHED = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ThreadUtils-cached");
        t.setDaemon(true);
        return t;
    });

    private ThreadUtils() {
    }

    public static <T> void executeByCached(final Task<T> task) {
        CACHED.execute(task);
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

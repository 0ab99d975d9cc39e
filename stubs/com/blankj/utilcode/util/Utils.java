// Stand-in for AndroidUtilCode (com.blankj:utilcode) Utils: keeps the Application and tracks the
// activity on top for ActivityUtils and PermissionUtils.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class Utils {

    private static Application sApp;
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private static final Application.ActivityLifecycleCallbacks TRACKER =
            new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    toTop(activity);
                }

                @Override public void onActivityStarted(Activity activity) {
                    toTop(activity);
                }

                @Override public void onActivityResumed(Activity activity) {
                    toTop(activity);
                    PermissionUtils.onActivityResumed(activity);
                }

                @Override public void onActivityPaused(Activity activity) {
                    PermissionUtils.onActivityPaused(activity);
                }

                @Override public void onActivityStopped(Activity activity) {
                }

                @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override public void onActivityDestroyed(Activity activity) {
                    synchronized (ACTIVITIES) {
                        ACTIVITIES.remove(activity);
                    }
                    PermissionUtils.onActivityDestroyed(activity);
                }
            };

    private Utils() {
    }

    public static void init(Application app) {
        if (app == null || app == sApp) {
            return;
        }
        if (sApp != null) {
            sApp.unregisterActivityLifecycleCallbacks(TRACKER);
            synchronized (ACTIVITIES) {
                ACTIVITIES.clear();
            }
        }
        sApp = app;
        app.registerActivityLifecycleCallbacks(TRACKER);
    }

    public static Application getApp() {
        return sApp;
    }

    private static void toTop(Activity activity) {
        synchronized (ACTIVITIES) {
            ACTIVITIES.remove(activity);
            ACTIVITIES.add(activity);
        }
    }

    /** The most recent live activity, or null. */
    static Activity getTopActivity() {
        synchronized (ACTIVITIES) {
            for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
                Activity activity = ACTIVITIES.get(i);
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    return activity;
                }
            }
        }
        return null;
    }

    static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs now when on the main thread, else posts to the main looper. */
    static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler().post(runnable);
        }
    }

    static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}

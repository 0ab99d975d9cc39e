// Stand-in for AndroidUtilCode (com.blankj:utilcode) ServiceUtils: whether a service of the app is
// running (ActivityManager's running services) and stopping one.
package com.blankj.utilcode.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public final class ServiceUtils {

    private ServiceUtils() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Class<?> cls) {
        ActivityManager am = (ActivityManager) Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> running = am.getRunningServices(Integer.MAX_VALUE);
        if (running == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : running) {
            if (info.service != null && cls.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean stopService(Class<?> cls) {
        return Utils.getApp().stopService(new Intent(Utils.getApp(), cls));
    }
}

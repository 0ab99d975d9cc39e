// Stand-in for AndroidUtilCode (com.blankj:utilcode) PermissionUtils: runtime permissions through
// the platform Activity API. A permission the app's manifest does not declare is denied; granted
// ones are reported at once; the rest are requested from the activity on top and decided when that
// activity resumes after the system dialog (or is destroyed); with no activity they are denied.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PermissionUtils {

    private static final int REQUEST_CODE = 0x2b1a;
    private static final List<PermissionUtils> PENDING = new ArrayList<>();

    private final String[] mPermissions;
    private FullCallback mFullCallback;

    // Set while a request is in flight.
    private Activity mActivity;
    private boolean mSawPause;
    private List<String> mRequested;
    private final List<String> mGranted = new ArrayList<>();
    private final List<String> mDenied = new ArrayList<>();
    private final List<String> mDeniedForever = new ArrayList<>();

    private PermissionUtils(String... permissions) {
        mPermissions = permissions == null ? new String[0] : permissions;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    /** True when every permission is granted to the app. */
    public static boolean isGranted(String... permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(String permission) {
        Application app = Utils.getApp();
        return app != null && permission != null
                && app.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public PermissionUtils callback(FullCallback callback) {
        mFullCallback = callback;
        return this;
    }

    public void request() {
        Utils.runOnUiThread(this::start);
    }

    private void start() {
        mGranted.clear();
        mDenied.clear();
        mDeniedForever.clear();
        Set<String> declared = declaredPermissions();
        List<String> toRequest = new ArrayList<>();
        for (String permission : new LinkedHashSet<>(Arrays.asList(mPermissions))) {
            if (permission == null) {
                continue;
            }
            if (!declared.contains(permission)) {
                mDenied.add(permission);
            } else if (isGranted(permission)) {
                mGranted.add(permission);
            } else {
                toRequest.add(permission);
            }
        }
        if (toRequest.isEmpty()) {
            report();
            return;
        }
        Activity top = Utils.getTopActivity();
        // With no activity on top, this stub denies the permissions it would have asked for. The
        // library instead starts an activity of its own from the application to ask.
        if (top == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mDenied.addAll(toRequest);
            report();
            return;
        }
        mActivity = top;
        mRequested = toRequest;
        mSawPause = false;
        synchronized (PENDING) {
            PENDING.add(this);
        }
        // The request goes through the top activity itself, so that activity receives
        // onRequestPermissionsResult with this stub's request code. The decision then waits until
        // the activity resumes after a pause. The library asks from a transparent activity of its
        // own instead.
        top.requestPermissions(toRequest.toArray(new String[0]), REQUEST_CODE);
    }

    private static Set<String> declaredPermissions() {
        Set<String> declared = new LinkedHashSet<>();
        Application app = Utils.getApp();
        if (app == null) {
            return declared;
        }
        try {
            PackageInfo info = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                declared.addAll(Arrays.asList(info.requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // nothing declared
        }
        return declared;
    }

    /**
     * Decides the requested permissions by their state now. Denied forever: refused while the
     * activity would show no rationale any more (known only while it is alive).
     */
    private void finishRequest(boolean activityAlive) {
        for (String permission : mRequested) {
            if (isGranted(permission)) {
                mGranted.add(permission);
            } else {
                mDenied.add(permission);
                if (activityAlive && !mActivity.shouldShowRequestPermissionRationale(permission)) {
                    mDeniedForever.add(permission);
                }
            }
        }
        mActivity = null;
        mRequested = null;
        report();
    }

    private void report() {
        if (mFullCallback == null) {
            return;
        }
        if (mDenied.isEmpty()) {
            mFullCallback.onGranted(new ArrayList<>(mGranted));
        } else {
            mFullCallback.onDenied(new ArrayList<>(mDeniedForever), new ArrayList<>(mDenied));
        }
    }

    static void onActivityPaused(Activity activity) {
        synchronized (PENDING) {
            for (PermissionUtils p : PENDING) {
                if (p.mActivity == activity) {
                    p.mSawPause = true;
                }
            }
        }
    }

    static void onActivityResumed(Activity activity) {
        finishFor(activity, true);
    }

    static void onActivityDestroyed(Activity activity) {
        finishFor(activity, false);
    }

    private static void finishFor(Activity activity, boolean resumed) {
        List<PermissionUtils> done = new ArrayList<>();
        synchronized (PENDING) {
            Iterator<PermissionUtils> it = PENDING.iterator();
            while (it.hasNext()) {
                PermissionUtils p = it.next();
                if (p.mActivity == activity && (!resumed || p.mSawPause)) {
                    it.remove();
                    done.add(p);
                }
            }
        }
        for (PermissionUtils p : done) {
            p.finishRequest(resumed);
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }
}

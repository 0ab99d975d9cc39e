package com.normedex.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.normedex.sdk.utils.AppUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.sdk.utils.StringUtils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.normedex.vvv.utils.Mtas;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Static helpers for the screens: debug checks, navigation, the rating request and online
 * switches.
 */
public class BaseUtils {
    private static final String TAG = "BaseUtils";
    private static final String GOOD_RATE_KEY = "good_rate";
    /**
     * Values noted for debugging, shown in the log of a debug build.
     */
    private static final Map<String, Object> DEBUG_MAP = new LinkedHashMap<>();

    public static boolean getIsDebug() {
        return getIsDebug(Utils.getApp());
    }

    public static boolean getIsDebug(Context context) {
        // Debug means the installed app carries FLAG_DEBUGGABLE; a null context counts as release.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Data may be collected once the privacy agreement is given and the app may reach the network.
     */
    public static boolean IsCj(Context context) {
        return AppUtils.hasAgreePrivacyPolicy() && AppUtils.hasXmbMTAPermission(context);
    }

    public static void addMap(String key, Object value) {
        // Entries are kept in insertion order and never removed; a repeated key replaces its
        // value.
        DEBUG_MAP.put(key, value);
        if (getIsDebug()) {
            LogUtils.dTag(TAG, key + "=" + value);
        }
    }

    public static void gotoMainUI(Activity act) {
        Intent intent = new Intent();
        // The main screen is opened by class name, and then the calling screen closes.
        intent.setClassName(act, "com.obvivo.vedit.MainActivity");
        startActivity(act, intent);
        act.finish();
    }

    public static void gotoFeedbackUI(Activity act) {
        Intent intent = new Intent();
        intent.setClassName(act, "android.app.ui.FeedbackUIV2");
        startActivity(act, intent);
    }

    /**
     * Starts from the top activity, or as a new task when there is none.
     */
    public static void startActivity(Intent intent) {
        ActivityUtils.startActivity(intent);
    }

    public static void startActivity(Activity act, Intent intent) {
        // Without an activity, the intent starts from the top activity instead.
        if (act == null) {
            startActivity(intent);
            return;
        }
        try {
            act.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onExit(Activity act) {
        // The screen is finished before the statistics are told the process ends.
        act.finish();
        Mtas.onKillProcess(act);
    }

    /**
     * Asks once, now and then (rate_percent of the calls), for a rating in the app market when one
     * is installed. True when the request was shown, so the caller stops what it was doing.
     */
    public static boolean hasGoodRate(final Activity act) {
        final Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + act.getPackageName()));
        // Skipped when the request was shown before, or when no market app can open the link.
        if (Spu.isSucK(act, GOOD_RATE_KEY) || market.resolveActivity(act.getPackageManager()) == null) {
            return false;
        }
        int percent;
        try {
            percent = Integer.parseInt(AdSwitchUtils.Vs.rate_percent.value);
        } catch (Exception e) {
            percent = Mtas.defRatePercent;
        }
        // With percent 20, nextInt gives 0-99, so only 0-19 show the dialog, one call in five; 0
        // never shows it and 100 always does.
        if (new Random().nextInt(100) >= percent) {
            return false;
        }
        // Saved before showing, so the request never repeats, even when it is dismissed.
        Spu.saveV(act, GOOD_RATE_KEY, Spu.SUC);
        new AlertDialog.Builder(act)
                .setTitle("给个好评吧")
                .setMessage("喜欢这个应用的话，去应用市场给个好评吧")
                .setPositiveButton("去评价", (dialog, which) -> startActivity(act, market))
                .setNegativeButton("下次再说", null)
                .show();
        return true;
    }

    /**
     * The old pay page: switched on by the online value "old_mode".
     */
    public static boolean isOldMode(Context context) {
        return StringUtils.equalsIgnoreCase("1", Mtas.getOnlineValue(context, "old_mode"));
    }

    public static void popMyToast(Activity act, String msg) {
        Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
    }
}

package com.normedex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The app's shared preferences. A key counts as set ("suc") once the value "suc" is stored under
 * it: the privacy agreement, and per-tag debug logging.
 */
public class Spu {
    private static final String NAME = "spu";
    public static final String SUC = "suc";

    public enum VSpu {
        agreement
    }

    private final SharedPreferences sp;

    public Spu(Context context) {
        sp = getSp(context);
    }

    /**
     * null when the key was never saved.
     */
    public String loadStringSharedPreference(String key) {
        return sp.getString(key, null);
    }

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Debug logging of one tag is on when "suc" is stored under the tag.
     */
    public static boolean isSucK(String tag) {
        // false before the application is available, so early logging stays off.
        Context app = Utils.getApp();
        return app != null && isSucK(app, tag);
    }

    public static boolean isSucK(Context context, String key) {
        if (context == null || key == null) {
            return false;
        }
        return SUC.equals(getSp(context).getString(key, null));
    }

    /**
     * A null context or key saves nothing. apply() writes to disk in the background.
     */
    public static void saveV(Context context, String key, String value) {
        if (context == null || key == null) {
            return;
        }
        getSp(context).edit().putString(key, value).apply();
    }
}

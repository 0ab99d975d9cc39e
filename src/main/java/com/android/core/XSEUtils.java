package com.android.core;

import android.content.Context;

/**
 * Access to the strings the code keeps encoded. No decoder ships with this build: decode hands its
 * argument back unchanged.
 */
public class XSEUtils {
    private static Context context;

    public static void init(Context ctx) {
        if (ctx != null) {
            // The application context is kept so the static field does not hold an Activity; null
            // input is ignored.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static String decode(String value) {
        return value;
    }
}

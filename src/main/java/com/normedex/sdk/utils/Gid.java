package com.normedex.sdk.utils;

import android.content.Context;

/**
 * Resources looked up by name ("R.type.name") or id; a missing resource gives 0 or null instead of
 * an exception.
 */
public class Gid {

    public static int getID(Context context, String name) {
        try {
            String[] parts = name.split("\\.");
            return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * null when the id does not exist.
     */
    public static String getS(Context context, int resId) {
        try {
            return context.getString(resId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The value of a resource id as text; null for 0 or a missing resource.
     */
    public static Object getValue(Context context, int resId) {
        if (resId == 0) {
            return null;
        }
        try {
            return context.getResources().getText(resId).toString();
        } catch (Exception e) {
            return null;
        }
    }
}

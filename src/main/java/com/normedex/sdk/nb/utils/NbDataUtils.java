/*
 * Reads entries from the app file cache through ACacheUtils and converts them with one shared Gson
 * instance. Both lookups return null for a missing entry or a failed conversion instead of
 * throwing.
 */
package com.normedex.sdk.nb.utils;

import com.google.gson.Gson;
import com.normedex.sdk.utils.ACacheUtils;

import java.lang.reflect.Type;

/**
 * Cached objects in the type the caller wants: returned as they are when they were stored as
 * objects, else read from their JSON text.
 */
public class NbDataUtils {
    private static final Gson GSON = new Gson();

    public static <T> T getMyAppFileCacheObject(String key, Class<T> clazz) {
        return getMyType(ACacheUtils.getAppFileCacheObject(key), clazz);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getMyAppFileCacheObject(String key, Type type) {
        Object src = ACacheUtils.getAppFileCacheObject(key);
        if (src == null) {
            return null;
        }
        if (!(src instanceof String)) {
            // A generic Type allows no runtime check, so a non-string value is cast unchecked and
            // a mismatch shows up only where the caller uses it.
            return (T) src;
        }
        try {
            return GSON.fromJson((String) src, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T getMyType(Object src, Class<T> clazz) {
        if (src == null) {
            return null;
        }
        if (clazz.isInstance(src)) {
            return clazz.cast(src);
        }
        try {
            // A value of another type is converted by writing it to JSON and reading that back as
            // clazz; for example, a map becomes an object with the matching fields.
            return GSON.fromJson(src instanceof String ? (String) src : GSON.toJson(src), clazz);
        } catch (Exception e) {
            return null;
        }
    }
}

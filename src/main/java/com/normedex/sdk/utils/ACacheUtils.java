/*
 * Wraps ACache with static get and put helpers over three folders, and builds a per-device
 * combined id. Each helper opens its store anew through ACache.get, so no store object is kept
 * between calls. getCombinedID reads or creates a random device id in the file store, then writes
 * the joined id into the default store. getCacheCombinedID reads it back from there, so it returns
 * only what an earlier getCombinedID call saved.
 */
package com.normedex.sdk.utils;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.Serializable;
import java.util.UUID;

/**
 * Three cache stores: "Cache" (the app's cache folder, shared with ACache.get(ctx)), "AppCache"
 * (a second cache folder) and "AppFileCache" (kept with the app's files, so it survives a cleared
 * cache).
 */
public class ACacheUtils {
    /**
     * Key in the default store holding the last id built by getCombinedID.
     */
    private static final String COMBINED_ID_KEY = "combined_id";
    /**
     * Key in the file store holding the random device part; it lives there so clearing the cache
     * does not change the id.
     */
    private static final String DEVICE_UUID_KEY = "device_uuid";

    private static ACache cache() {
        return ACache.get(Utils.getApp());
    }

    private static ACache appCache() {
        return ACache.get(new File(Utils.getApp().getCacheDir(), "AppCache"));
    }

    private static ACache appFileCache() {
        return ACache.get(new File(Utils.getApp().getFilesDir(), "AppFileCache"));
    }

    public static Object getCacheObject(String key) {
        return cache().getAsObject(key);
    }

    public static void setCacheObject(String key, Serializable value) {
        cache().put(key, value);
    }

    /**
     * saveTime is handed to ACache as the entry's lifetime.
     */
    public static void setCacheObject(String key, Serializable value, int saveTime) {
        cache().put(key, value, saveTime);
    }

    public static String getCacheValue(String key) {
        return cache().getAsString(key);
    }

    public static void setCacheValue(String key, String value) {
        cache().put(key, value);
    }

    public static Object getAppCacheObject(String key) {
        return appCache().getAsObject(key);
    }

    public static void setAppCacheObject(String key, Serializable value) {
        appCache().put(key, value);
    }

    public static void setAppCacheObject(String key, Serializable value, int saveTime) {
        appCache().put(key, value, saveTime);
    }

    public static String getAppCacheValue(String key) {
        return appCache().getAsString(key);
    }

    public static void setAppCacheValue(String key, String value) {
        appCache().put(key, value);
    }

    public static Object getAppFileCacheObject(String key) {
        return appFileCache().getAsObject(key);
    }

    public static void setAppFileCacheObject(String key, Serializable value) {
        appFileCache().put(key, value);
    }

    public static void setAppFileCacheObject(String key, Serializable value, int saveTime) {
        appFileCache().put(key, value, saveTime);
    }

    public static String getAppFileCacheValue(String key) {
        return appFileCache().getAsString(key);
    }

    public static void setAppFileCacheValue(String key, String value) {
        appFileCache().put(key, value);
    }

    /**
     * Removes the key from every store.
     */
    public static void removeObject(String key) {
        // Each store is cleared in turn, so an entry saved in only one of them is still removed.
        cache().remove(key);
        appCache().remove(key);
        appFileCache().remove(key);
    }

    public static String getCacheCombinedID() {
        return getCacheValue(COMBINED_ID_KEY);
    }

    /**
     * The device's combined id for the app: the prefix and a random id made once and kept in the
     * file store. It is cached for getCacheCombinedID.
     */
    public static String getCombinedID(String prefix) {
        String deviceId = getAppFileCacheValue(DEVICE_UUID_KEY);
        // isNullStr also treats blank text and the word "null" as missing, so such a stored value
        // is replaced by a fresh id.
        if (StringUtils.isNullStr(deviceId)) {
            // A random UUID without its dashes, which leaves 32 hex characters.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            setAppFileCacheValue(DEVICE_UUID_KEY, deviceId);
        }
        // concat skips an empty or null prefix: prefix "ab" gives "ab_" followed by the 32
        // characters, while a null prefix gives the bare device id with no underscore.
        String combinedID = StringUtils.concat("_", prefix, deviceId);
        setCacheValue(COMBINED_ID_KEY, combinedID);
        return combinedID;
    }
}

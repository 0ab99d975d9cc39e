/*
 * Resolves an app key, keeps that key's online config as a cached list of key/value beans, and
 * answers lookups from a flattened map of that list. The list is stored under the MD5 of the app
 * key, and its map form under that hash plus "_map"; the map is built from the list on the first
 * lookup and then cached. updateOnlineConfig starts a network fetch only when two windows have
 * both passed: the normal cache window and the error back-off window. Each window is measured from
 * a timestamp stored in the app cache under a hash of the app key and a type. The normal window
 * comes from the config's own xmb_cache_time entry, clamped by getRightCacheTime.
 */
package com.valsavia.mta.util;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.normedex.crash.utils.CrashApp;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.ACacheUtils;
import com.normedex.sdk.utils.DateUtils;
import com.normedex.sdk.utils.Gid;
import com.normedex.sdk.utils.Spu;
import com.normedex.sdk.utils.StringUtils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.normedex.vvv.utils.Mtas;
import com.valsavia.mta.vo.OnlineConfigBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class XmbOnlineConfigAgent {

    private static final String CACHE_KEY = "xmb_online_config";
    private static final String TAG = "XmbOnlineConfigAgent";
    /**
     * Seconds. Serves as the fixed back-off window measured from the error timestamp, and outside
     * debug builds as the lowest cache time the config may set.
     */
    public static final int XMB_ERROR_CACHE_TIME = 180;
    /**
     * These two type strings are combined with the app key and hashed by getLastUpdateTimeKey to
     * form the timestamp cache keys.
     */
    public static final String LAST_UPDATE_KEY = "xmb_last_update";
    public static final String LAST_UPDATE_ERROR_KEY = "xmb_last_update_error";
    public static final String PRE_CACHE_KEY = "pre_xmb_online_config";
    /**
     * Appended to the list's cache key to form the key under which its map form is cached.
     */
    public static final String CACHE_KEY_MAP_END = "_map";


    public static final String APP_KEY_KEY = "xmb_app_key";
    /**
     * 无效的App key/请检查App key是否正确
     */
    public static final String CODE_APP_KEY_ERROR = "40001";
    /**
     * 未知的错误
     */
    public static final String CODE_UNKNOW_ERROR = "40002";

    public static HashMap<String, String> ary2Map() {
        return ary2Map(getAppKey());
    }

    /**
     * Returns the cached map for this key, or builds one from the cached list and stores it. When
     * no list is cached, an empty map is built and stored, so later calls return it without
     * rereading the list. An exception is only logged; the method then returns whatever map it
     * holds at that point, which is the initial empty one if the read itself failed.
     */
    public static HashMap<String, String> ary2Map(String app_key) {
        HashMap<String, String> map = new HashMap<>();
        try {
            String cacheMapKey = getCacheMapKey(app_key);

            map = (HashMap<String, String>) ACacheUtils.getAppCacheObject(cacheMapKey);
            if (null == map) {
                map = ary2Map(getCacheDatasByAppKey(app_key));
                ACacheUtils.setAppCacheObject(cacheMapKey, map);
            }
        } catch (Exception e) {
            if (Spu.isSucK(TAG)) {
                LogUtils.dTag(TAG, "ary2Map.e=" + StringUtils.getExcetionInfo(e));
            }
        }

        return map;
    }

    /**
     * Null beans and beans with a blank key are skipped. On duplicate keys the later bean wins,
     * and null values are kept.
     */
    public static HashMap<String, String> ary2Map(List<OnlineConfigBean> ary) {
        HashMap<String, String> map = new HashMap<>();
        if (ary != null) {
            for (OnlineConfigBean con : ary) {
                if (con == null) {
                    continue;
                }
                if (StringUtils.isNullStr(con.getConfig_key())) {
                    continue;
                }
                map.put(con.getConfig_key(), con.getConfig_value());
            }
        }
        return map;
    }

    /**
     * Returns null when nothing is cached. A stored object of another type fails the cast and also
     * yields null after its stack trace is printed.
     */
    public static ArrayList<OnlineConfigBean> getCacheDatas(String cacheKey) {
        ArrayList<OnlineConfigBean> array = null;
        try {
            array = (ArrayList<OnlineConfigBean>)
                    ACacheUtils.getAppCacheObject(cacheKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    public static ArrayList<OnlineConfigBean> getCacheDatasByAppKey(String appKey) {
        return getCacheDatas(getCacheKey(appKey));
    }

    /**
     * Reads through getCacheObject rather than the app cache that getCacheDatas uses, and under a
     * fixed key that doesn't depend on the app key.
     */
    public static ArrayList<OnlineConfigBean> getPreCacheDatas() {
        ArrayList<OnlineConfigBean> array = null;
        try {
            array = (ArrayList<OnlineConfigBean>)
                    ACacheUtils.getCacheObject(PRE_CACHE_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * A blank app key falls back to the hash of the fixed constant, so every blank key shares one
     * cache entry.
     */
    public static String getCacheKey(String app_key) {
        return StringUtils.isNullStr(app_key) ? EncryptUtils.encryptMD5ToString(CACHE_KEY) : EncryptUtils.encryptMD5ToString(app_key);
    }

    public static String getCacheMapKey(String app_key) {
        return getCacheKey(app_key) + CACHE_KEY_MAP_END;
    }

    /**
     * A cached key is used as is. Otherwise a key is derived from two resource values via
     * StringUtils.getValue and persisted through setAppKey, so the resource lookup repeats only
     * while the stored key stays blank.
     */
    public static String getAppKey() {
        String app_key = ACacheUtils.getAppCacheValue(APP_KEY_KEY);
        if (StringUtils.isNullStr(app_key)) {
            app_key = StringUtils.getValue((String) Gid.getValue(Utils.getApp(), AdSwitchUtils.Vs.xmb_key.getResID()), (String) Gid.getValue(Utils.getApp(), AdSwitchUtils.Vs.um_key.getResID()));
            setAppKey(app_key);
        }
        return app_key;
    }

    /**
     * Writes the key to two stores: the app cache that getAppKey reads back, and the other cache
     * under the name of XMBSign.Cjs.app_key.
     */
    public static void setAppKey(String app_key) {
        ACacheUtils.setAppCacheValue(APP_KEY_KEY, app_key);
        ACacheUtils.setCacheValue(XMBSign.Cjs.app_key.name(), app_key);
    }

    public static void updateOnlineConfig() {
        updateOnlineConfig(getAppKey());
    }

    /**
     * Only the expiry check runs on the caller's thread. The fetch itself is handed to CrashApp's
     * network thread, so this method returns before the fetch finishes.
     */
    public static void updateOnlineConfig(final String app_key) {

        if (Spu.isSucK(TAG)) {
            LogUtils.dTag(TAG, app_key + "-->updateOnlineConfig is begin..." + AdSwitchUtils.Vs.xmb_cache_time);
        }
        if (!isExpire(app_key)) {
            return;
        }
        CrashApp.networkThread(new Runnable() {
            @Override
            public void run() {
                XMBApi.updateOnlineConfig(null, app_key);
                if (Spu.isSucK(TAG)) {
                    LogUtils.dTag(TAG, app_key + "-->" + "updateOnlineConfig is call success..." + AdSwitchUtils.Vs.xmb_cache_time);
                }
            }
        });
    }

    public static String getConfigParams(String key) {
        // A blank key returns null without resolving the app key or touching the cache.
        return StringUtils.noNullStr(key) ? getConfigParams(getAppKey(), key) : null;
    }

    public static String getConfigParams(String app_key, String key) {
        String result = null;
        try {
            // Exceptions are printed and give null, the same result as a key that is absent from
            // the map.
            result = ary2Map(app_key).get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getConfigParams(ArrayList<OnlineConfigBean> array, String key) {
        String result = null;
        try {
            result = ary2Map(array).get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * If the entry is missing or not an integer, parseInt throws and the default is returned
     * unclamped. In that case the xmb_cache_time value field keeps its previous content.
     */
    public static int getXmbCacheTime(ArrayList<OnlineConfigBean> array) {
        int cacheTime = Mtas.defXmbCacheTime;
        try {
            cacheTime = Integer.parseInt(getConfigParams(array, AdSwitchUtils.Vs.xmb_cache_time.getKey()));
            cacheTime = getRightCacheTime(cacheTime);
        } catch (Exception e) {

        }
        if (Spu.isSucK(TAG)) {
            LogUtils.dTag(TAG, "xmb_cache_time=" + cacheTime);
        }
        return cacheTime;
    }

    /**
     * Same as the list overload, but reads through the cached map of the given app key.
     */
    public static int getXmbCacheTime(String app_key) {
        int cacheTime = Mtas.defXmbCacheTime;
        try {
            cacheTime = Integer.parseInt(getConfigParams(app_key, AdSwitchUtils.Vs.xmb_cache_time.getKey()));
            cacheTime = getRightCacheTime(cacheTime);
        } catch (Exception e) {

        }
        if (Spu.isSucK(TAG)) {
            LogUtils.dTag(TAG, "xmb_cache_time=" + cacheTime);
        }
        return cacheTime;
    }

    /**
     * Worked example outside debug: 60 is below 180 and becomes the default, while 300 stays 300.
     * In debug, 60 stays 60, but -5 becomes the default in either mode. The chosen value is also
     * written as a string into the xmb_cache_time switch.
     */
    private static int getRightCacheTime(int appTime) {
        boolean isDebug = BaseUtils.getIsDebug(Utils.getApp());
        // 非调试模式下不允许低于错误缓存时间，负数一律回落到默认值
        int rightTime = (isDebug || appTime >= XMB_ERROR_CACHE_TIME) && appTime >= 0 ? appTime : Mtas.defXmbCacheTime;
        AdSwitchUtils.Vs.xmb_cache_time.value = rightTime + "";
        return rightTime;
    }

    public static boolean isCacheExpire(String app_key) {
        long lastUpdateTime = getLastUpdateTime(app_key,LAST_UPDATE_KEY);
        long time = System.currentTimeMillis();
        // A missing timestamp reads as 0, so the gap spans the whole epoch and the cache counts as
        // expired.
        long gap = time - lastUpdateTime;
        try {
            if (Spu.isSucK(TAG))
                LogUtils.dTag(TAG, "gap=" + gap / 1000 + "/" + getXmbCacheTime(app_key) + "," + StringUtils.concat("-", DateUtils.getStringByFormat(new Date(System.currentTimeMillis()), "yyyy/MM/dd HH:mm:ss.SSS"), DateUtils.getStringByFormat(new Date(getLastUpdateTime(app_key,LAST_UPDATE_KEY)), "yyyy/MM/dd HH:mm:ss.SSS")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The comparison uses whole seconds. With a 180 s window, a gap of 180999 ms gives 180 and
        // is not expired, while 181000 ms gives 181 and is.
        return gap / 1000 <= getXmbCacheTime(app_key) ? false : true;
    }

    public static boolean isErrorExpire(String app_key) {
        long lastUpdateTime = getLastUpdateTime(app_key,LAST_UPDATE_ERROR_KEY);
        long time = System.currentTimeMillis();
        long gap = time - lastUpdateTime;
        try {
            if (Spu.isSucK(TAG))
                LogUtils.dTag(TAG, "gap=" + gap / 1000 + "/" + XMB_ERROR_CACHE_TIME + "," + StringUtils.concat("-", DateUtils.getStringByFormat(new Date(System.currentTimeMillis()), "yyyy/MM/dd HH:mm:ss.SSS"), DateUtils.getStringByFormat(new Date(getLastUpdateTime(app_key,LAST_UPDATE_ERROR_KEY)), "yyyy/MM/dd HH:mm:ss.SSS")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the fixed XMB_ERROR_CACHE_TIME window, compared the same way as in isCacheExpire.
        return gap / 1000 <= XMB_ERROR_CACHE_TIME ? false : true;
    }

    /**
     * Both windows must have passed; while either one is still open, the update is blocked.
     */
    public static boolean isExpire(String app_key) {
        return isCacheExpire(app_key) && isErrorExpire(app_key);
    }

    /**
     * A missing or non-numeric stored value yields 0.
     */
    public static long getLastUpdateTime(String app_key,String type) {
        long result = 0;
        try {
            result = Long.parseLong(ACacheUtils.getAppCacheValue(getLastUpdateTimeKey(app_key,type)));
        } catch (NumberFormatException e) {

        }
        return result;
    }
    /**
     * The hash is built from the app key and the type joined by StringUtils.concat with "-", so
     * each app key keeps separate normal and error timestamps.
     */
    public static String getLastUpdateTimeKey(String app_key,String type) {
        return EncryptUtils.encryptMD5ToString(StringUtils.concat("-",app_key,type));
    }
}

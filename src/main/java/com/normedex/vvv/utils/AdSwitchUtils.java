package com.normedex.vvv.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.normedex.sdk.utils.Gid;
import com.normedex.sdk.utils.StringUtils;

/**
 * Values (Vs), switches (Sws) and ad ids (Ads) of the app. Each is read from the online config
 * (Mtas.getOnlineValue: nothing before the privacy agreement), else from the string resource of
 * the same name, else from Mtas.getDefValue. They are loaded when first used and again on
 * getInstance.
 */
public class AdSwitchUtils {
    private static AdSwitchUtils instance;
    private final Context context;

    private AdSwitchUtils(Context context) {
        this.context = context;
    }

    /**
     * Vs and Sws are reloaded on every call, so an online config that arrives later is picked up
     * the next time this is called.
     */
    public static synchronized AdSwitchUtils getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the singleton keeps no activity.
            instance = new AdSwitchUtils(context.getApplicationContext());
        }
        Vs.load(context);
        Sws.load(context);
        return instance;
    }

    public String getOnlineValue(String key) {
        return getOnlineValue(context, key, 0);
    }

    public String getOnlineValue(String key, int defStrRes) {
        return getOnlineValue(context, key, defStrRes);
    }

    /**
     * The order is online value, then the string resource (only when defStrRes is not 0), then
     * Mtas.getDefValue. A null context skips the first two.
     */
    private static String getOnlineValue(Context context, String key, int defStrRes) {
        String value = null;
        if (context != null) {
            value = Mtas.getOnlineValue(context, key);
            if (StringUtils.isNullStr(value) && defStrRes != 0) {
                value = Gid.getS(context, defStrRes);
            }
        }
        return StringUtils.getValue(value, Mtas.getDefValue(key, value));
    }

    public enum Vs {
        agency_key, app_date, app_id, crazy_gap_second, date_url, fb_period, gap_days, kp_gap_second,
        mta_url, pay_mode, rate_percent, release_date, ta_key, um_key, weixin_appid, weixinpay_sys_key,
        xf_key, xmb_app_id, xmb_cache_time, xmb_key, yk_key, zc_urls;

        public String value;

        static {
            // Runs on first use of any Vs. With no application yet, the context is null and only
            // the Mtas defaults are loaded.
            load(Utils.getApp());
        }

        public String getKey() {
            return name();
        }

        public int getResID() {
            Context app = Utils.getApp();
            // 0 when no string resource has this name, so the resource step is skipped.
            return app == null ? 0 : Gid.getID(app, "R.string." + name());
        }

        @Override
        public String toString() {
            return name() + "=" + value;
        }

        static void load(Context context) {
            for (Vs vs : values()) {
                vs.value = getOnlineValue(context, vs.getKey(), vs.getResID());
            }
        }
    }

    /**
     * On/off switches; an online value of "1" or "true" turns one on. C1 (pay) is on when nothing
     * is configured, every other switch off.
     */
    public enum Sws {
        C1(true), C2, C3, Cs_whole, Fb_Period, Gdt2, Jlsp, O2, Wx, Zfb, cj_apps, cj_mac, cj_tel;

        public boolean flag;
        private final boolean defFlag;

        static {
            load(Utils.getApp());
        }

        Sws() {
            this(false);
        }

        Sws(boolean defFlag) {
            this.defFlag = defFlag;
            this.flag = defFlag;
        }

        static void load(Context context) {
            for (Sws sws : values()) {
                // Switches have no resource fallback; the resource id is always 0.
                String value = getOnlineValue(context, sws.name(), 0);
                // "1" or "true" in any case, trimmed, turns a switch on. Any other non-empty value
                // turns it off; an empty one keeps the default.
                sws.flag = StringUtils.isNullStr(value) ? sws.defFlag
                        : "1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim());
            }
        }
    }

    /**
     * Ad id lists, keyed "<name>_id" in the online config and the resources.
     */
    public enum Ads {
        Gg, Qq, Jz, Dyd, Fo, Op;

        /**
         * Gg gives "gg_id".
         */
        public String getKey() {
            return name().toLowerCase() + "_id";
        }
    }
}

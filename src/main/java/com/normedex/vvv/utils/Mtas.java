/*
 * Serves as the central entry point for analytics and online configuration. init starts the Umeng
 * wrapper and the online-parameter agent, and the IIB flags record what has started; onKillProcess
 * reports shutdown and then clears every flag so the next init runs again. Event, error and page
 * calls go to Mta2Um, and also to XMBApi when BaseUtils.IsCj holds, each in its own try so one
 * failure does not stop the other. getOnlineValue reads a parameter from the XMB agent first and
 * falls back to Umeng remote config, and both lookups can be narrowed by package, version and
 * channel. getDefValue supplies built-in defaults for named switch keys.
 */
package com.normedex.vvv.utils;

import android.app.Activity;
import android.app.ui.FeedbackService;
import android.content.Context;

import com.android.core.XSEUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.AppUtils;
import com.normedex.sdk.utils.AutoUpdateUtil;
import com.normedex.sdk.utils.Spu;
import com.normedex.sdk.utils.StringUtils;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.valsavia.mta.util.XMBApi;
import com.valsavia.mta.util.XmbOnlineConfigAgent;

public class Mtas {

    private static final String TAG = Mtas.class.getSimpleName();
    public static final String Version = "2209161";

    /**
     * Separator inside the composite default keys below; only the segment before the first "##" is
     * used as the SDK app key in Mta2Um.
     */
    public static final String defSplit = "##";
    public static final String defUmKey = "your_um_app_key##ID@@Um$Demo$demo_account";
    public static final String defTaKey = "your_ta_app_key##ID@@Tx$Demo$demo_account";
    public static final String defXfKey = "your_xf_app_id##ID@@Xf$Demo$demo_account";
    public static final String defYkKey = "your_yk_client_id";
    public static final String defGgID = "ca-app-pub-3940256099942544/6300978111##ca-app-pub-3940256099942544/1033173712##HF##CP@@Gg$Test$admob";
    public static final String defQqID = "1101152570##9079537218417626401##8575134060152130849##5000709048439488$2050206699818455$7030020348049331##8863364436303842593##ID##HF##CP##JFQ##KP@@Qq$Test$gdt";
    public static final String defJzID = "jz_id";
    public static final String defFoID = "fo_id";
    public static final String defDydID = "dyd_id";

    public static final String defOpID = "op_id";

    public static final String defReserveDateUrl = "Yhph7XeQYH7KG2Mu4oC3dBkK48m7UN0fdLz9aCUuOFd7nxklf8%3D";
    public static final String defReleaseDate = "2066/06/06";
    public static final int defDays = 15;
    public static final String defZcUrls = "youku.com|le.com|mgtv.com|sohu.com|tudou.com|pptv.com|wasu.cn|iqiyi.com|qq.com";
    public static final String defAppDate = "2019年03月16日";
    public static final String defAgencyKey = "a3NMBUDkuMUrnQ7bLr2UzLAzokkrw%3D%3D";
    public static final String defMtaUrl = "gBAR5OiLXzceiKSv4Ciqz1DGZTyoZiWo9D%2B2zr%2Bro3Cd4yGCUc%3D";
    public static final String defDateUrl = "jiOmElaqRWoZoSJW26KEZ99J3dgRTmstiB1xrx2UaPI0%2FEiPLo%3D";
    /**
     * Used as the default for both kp_gap_second and crazy_gap_second in getDefValue.
     */
    public static final int defKpGapSecond = 120;
    public static final int defFbPeriod = 600;
    public static final int defXmbCacheTime = 1800;
    public static final int defRatePercent = 20;
    public static final boolean defVerSp = true;

    public static final String defChannel = "channel_mix";
    public static boolean isCrazyAd = false;

    /**
     * Returns a fallback only for a non-empty key whose current value is empty; otherwise it
     * returns null, so callers keep the value they already have.
     */
    public static String getDefValue(String key, String value) {
        if (StringUtils.isNullStr(key) || !StringUtils.isNullStr(value)) {
            //只有当value为空，才使用默认的值
            return null;
        }

        String defValue = null;
        // The first chain covers switch keys from AdSwitchUtils.Vs. Numeric defaults are returned
        // as strings, so gap_days yields "15" and fb_period "600"; three entries are passed
        // through XSEUtils.decode before return.
        if (StringUtils.equalsIgnoreCase(key, AdSwitchUtils.Vs.um_key.getKey())) {
            defValue = defUmKey;
        } else if (StringUtils.equalsIgnoreCase(key, AdSwitchUtils.Vs.ta_key.getKey())) {
            defValue = defTaKey;
        } else if (StringUtils.equalsIgnoreCase(key, AdSwitchUtils.Vs.xf_key.getKey())) {
            defValue = defXfKey;
        } else if (StringUtils.equalsIgnoreCase(key, AdSwitchUtils.Vs.yk_key.getKey())) {
            defValue = defYkKey;
        } else if (StringUtils.equalsIgnoreCase(key, AdSwitchUtils.Vs.release_date.getKey())) {
            defValue = defReleaseDate;
        } else if (StringUtils.equalsIgnoreCase(key, AdSwitchUtils.Vs.gap_days.getKey())) {
            defValue = String.valueOf(defDays);
        } else if (StringUtils.equalsIgnoreCase(key, AdSwitchUtils.Vs.zc_urls.getKey())) {
            defValue = defZcUrls;
        } else if (StringUtils.equalsIgnoreCase(key, AdSwitchUtils.Vs.app_date.getKey())) {
            defValue = defAppDate;
        } else if (StringUtils.equalsIgnoreCase(key, AdSwitchUtils.Vs.agency_key.getKey())) {
            defValue = XSEUtils.decode(defAgencyKey);
        } else if (StringUtils.equalsIgnoreCase(key, AdSwitchUtils.Vs.mta_url.getKey())) {
            defValue = XSEUtils.decode(defMtaUrl);
        } else if (StringUtils.equalsIgnoreCase(key, AdSwitchUtils.Vs.date_url.getKey())) {
            defValue = XSEUtils.decode(defDateUrl);
        } else if (StringUtils.equalsIgnoreCase(key, AdSwitchUtils.Vs.kp_gap_second.getKey())) {
            defValue = String.valueOf(defKpGapSecond);
        } else if (StringUtils.equalsIgnoreCase(key, AdSwitchUtils.Vs.crazy_gap_second.getKey())) {
            defValue = String.valueOf(defKpGapSecond);
        } else if (StringUtils.equalsIgnoreCase(key, AdSwitchUtils.Vs.fb_period.getKey())) {
            defValue = String.valueOf(defFbPeriod);
        } else if (StringUtils.equalsIgnoreCase(key, AdSwitchUtils.Vs.xmb_cache_time.getKey())) {
            defValue = String.valueOf(defXmbCacheTime);
        } else if (StringUtils.equalsIgnoreCase(key, AdSwitchUtils.Vs.rate_percent.getKey())) {
            defValue = String.valueOf(defRatePercent);
        }
        // The second chain runs independently of the first. An Ads key overwrites defValue, while
        // Qq, Op and any key not listed here fall through without assigning and keep whatever the
        // first chain set, which is null for a key in neither enum.
        if (StringUtils.equalsIgnoreCase(key, AdSwitchUtils.Ads.Gg.getKey())) {
            defValue = defGgID;
        } else if (StringUtils.equalsIgnoreCase(key, AdSwitchUtils.Ads.Qq.getKey())) {
            //Qq不设默认值
        } else if (StringUtils.equalsIgnoreCase(key, AdSwitchUtils.Ads.Jz.getKey())) {
            defValue = defJzID;
        } else if (StringUtils.equalsIgnoreCase(key, AdSwitchUtils.Ads.Dyd.getKey())) {
            defValue = defDydID;
        } else if (StringUtils.equalsIgnoreCase(key, AdSwitchUtils.Ads.Fo.getKey())) {
            defValue = defFoID;
        } else {
            //Op不设默认值
            StringUtils.equalsIgnoreCase(key, AdSwitchUtils.Ads.Op.getKey());
        }
        return defValue;
    }

    public static void init(Context context) {
        if (context == null) {
            context = Utils.getApp();
        }
        if (context == null) {
            return;
        }
        // Skips only when all three IIB flags are set; if any is false both steps run again, and
        // each guards itself against repeating work already done.
        if (IIB.isInit()) {
            return;
        }
        Mta2Um.init(context);
        initOnelineConfig(context);
    }

    /*
    初始化在线参数
     */
    public static void initOnelineConfig(Context context) {
        // Config.flag is set only after updateOnelineConfig returns normally, and only when
        // permission and privacy agreement both hold, so a refused or throwing attempt can be
        // retried.
        if (IIB.Config.flag) {
            return;
        }
        if (!AppUtils.hasXmbMTAPermission(context)) {
            return;
        }
        // Both checks are repeated in updateOnelineConfig because that method is also public and
        // can be called on its own.
        if (!AppUtils.hasAgreePrivacyPolicy()) {
            return;
        }
        updateOnelineConfig(context);
        IIB.Config.flag = true;
    }

    /*
     update
     */
    public static void updateOnelineConfig(Context context) {
        // Unlike initOnelineConfig this has no flag guard, so it can be called at any time to
        // refresh the parameters.
        if (!AppUtils.hasXmbMTAPermission(context)) {
            return;
        }
        if (!AppUtils.hasAgreePrivacyPolicy()) {
            return;
        }
        // A failure to configure Umeng remote config is logged and does not stop the XMB agent
        // update below.
        try {
            UMRemoteConfig.getInstance().setConfigSettings(new RemoteConfigSettings.Builder()
                    .setAutoUpdateModeEnabled(true)
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        XmbOnlineConfigAgent.updateOnlineConfig();
    }

    public static void onResume(Activity act) {
        if (act == null) {
            return;
        }
        try {
            //um
            Mta2Um.onResume(act);
            // The order mirrors onPause: session resume comes before page start here, and page end
            // comes before session pause there.
            onPageStart(act);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPause(Activity act) {
        if (act == null) {
            return;
        }
        try {
            onPageEnd(act);
            //um
            Mta2Um.onPause(act);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The page name is the activity's simple class name, so onPageStart and onPageEnd for the same
     * activity report matching names.
     */
    public static void onPageStart(Activity act) {
        if (act == null) {
            return;
        }
        try {
            //um
            Mta2Um.onPageStart(act.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPageEnd(Activity act) {
        if (act == null) {
            return;
        }
        try {
            //um
            Mta2Um.onPageEnd(act.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportError(Context context, String error) {
        // Empty messages are dropped before either backend is called.
        if (context == null || StringUtils.isNullStr(error)) {
            return;
        }
        try {
            //um
            Mta2Um.reportError(context, error);
        } catch (Exception e) {
            LogUtils.eTag(TAG, StringUtils.getExcetionInfo(e));
            e.printStackTrace();
        }

        // This sits in a separate try from the Umeng call above, so the second report still runs
        // if the first throws; it is sent only when BaseUtils.IsCj returns true for this context.
        try {
            //上报大数据
            if (BaseUtils.IsCj(context)) {
                XMBApi.reportBigData(error);
            }
        } catch (Exception e) {
            LogUtils.eTag(TAG, StringUtils.getExcetionInfo(e));
            e.printStackTrace();
        }
    }

    /**
     * Follows the same two-backend pattern as reportError; ext goes to Umeng as the event label
     * and to XMBApi as-is, and may be null since only event is checked.
     */
    public static void reportEvent(Context context, String event, String ext) {
        if (context == null || StringUtils.isNullStr(event)) {
            return;
        }
        try {
            //um
            Mta2Um.onEvent(context, event, ext);
        } catch (Exception e) {
            LogUtils.eTag(TAG, StringUtils.getExcetionInfo(e));
            e.printStackTrace();
        }

        try {
            if (BaseUtils.IsCj(context)) {
                XMBApi.sendEvent(event, ext);
            }
        } catch (Exception e) {
            LogUtils.eTag(TAG, StringUtils.getExcetionInfo(e));
            e.printStackTrace();
        }
    }

    public static void onKillProcess(Context context) {
        if (context == null) {
            context = Utils.getApp();
        }
        if (context == null) {
            return;
        }
        // Order matters: Mta2Um.onKillProcess still needs Um.flag to be true, so the flags are
        // cleared only after it; clearing them lets a later init start everything again.
        try {
            //反馈信息
            FeedbackService.cleanNotification();

            //um
            Mta2Um.onKillProcess(context);

            //重置所有初始化状态
            IIB.configState(false);

            if (Spu.isSucK(TAG)) {
                LogUtils.dTag(TAG, "onKillProcess is success....");
            }
        } catch (Exception e) {
            LogUtils.eTag(TAG, StringUtils.getExcetionInfo(e));
            e.printStackTrace();
        }
    }

    /*
   获取在线参数
   优先取online中的参数，取不到再取Um中的参数
  */
    public static String getOnlineValue(Context context, String key) {
        if (context == null) {
            context = Utils.getApp();
        }
        if (context == null || StringUtils.isNullStr(key)) {
            return null;
        }
        if (!AppUtils.hasAgreePrivacyPolicy()) {
            return null;
        }
        // A null or empty XMB value triggers the Umeng lookup, whose result is returned even if it
        // is also empty; without privacy agreement the method has already returned null before
        // either lookup.
        String value = getAllConfigParams2Xmb(context, key);
        if (StringUtils.isNullStr(value)) {
            value = getAllConfigParams2Um(context, key);
        }
        return value;
    }

    /*
    依次按包名、版本、渠道组合的key取参数，最后取原key
     */
    public static String getAllConfigParams2Xmb(Context context, String key) {
        if (context == null) {
            context = Utils.getApp();
        }
        if (context == null || StringUtils.isNullStr(key)) {
            return null;
        }
        if (!AppUtils.hasAgreePrivacyPolicy()) {
            return null;
        }
        String subKey;
        // With Cs_whole set, keys are tried from most to least specific, stopping at the first
        // non-empty value: package+version+channel+key, version+channel+key, version+key,
        // channel+key, package+key, then the bare key. For package com.a, version 1.2, channel ch
        // and key k, that checks five names built by StringUtils.concat with "_" before falling
        // back to k.
        if (AdSwitchUtils.Sws.Cs_whole.flag) {
            String packageName = context.getPackageName();
            String versionName = AppUtils.getVersionName(context);
            String channel = AppUtils.getMetaChannel(context);
            subKey = StringUtils.concat("_", packageName, versionName, channel, key);
            String value = XmbOnlineConfigAgent.getConfigParams(subKey);
            if (StringUtils.isNullStr(value)) {
                subKey = StringUtils.concat("_", versionName, channel, key);
                value = XmbOnlineConfigAgent.getConfigParams(subKey);
                if (StringUtils.isNullStr(value)) {
                    subKey = StringUtils.concat("_", versionName, key);
                    value = XmbOnlineConfigAgent.getConfigParams(subKey);
                    if (StringUtils.isNullStr(value)) {
                        subKey = StringUtils.concat("_", channel, key);
                        value = XmbOnlineConfigAgent.getConfigParams(subKey);
                        if (StringUtils.isNullStr(value)) {
                            value = XmbOnlineConfigAgent.getConfigParams(StringUtils.concat("_", packageName, key));
                            if (StringUtils.isNullStr(value)) {
                                value = XmbOnlineConfigAgent.getConfigParams(key);
                            }
                        }
                    }
                }
            }
            return value;
        } else {
            // Without Cs_whole only the bare key is looked up.
            return XmbOnlineConfigAgent.getConfigParams(key);
        }
    }

    public static String getAllConfigParams2Um(Context context, String key) {
        if (context == null) {
            context = Utils.getApp();
        }
        if (context == null || StringUtils.isNullStr(key)) {
            return null;
        }
        if (!AppUtils.hasAgreePrivacyPolicy()) {
            return null;
        }
        String subKey;
        if (AdSwitchUtils.Sws.Cs_whole.flag) {
            String packageName = context.getPackageName();
            String versionName = AppUtils.getVersionName(context);
            String channel = AppUtils.getMetaChannel(context);
            // The Umeng cascade starts one level lower than the XMB one, without the
            // package+version+channel key, then follows the same order down to the bare key.
            subKey = StringUtils.concat("_", versionName, channel, key);
            String value = UMRemoteConfig.getInstance().getConfigValue(subKey);
            if (StringUtils.isNullStr(value)) {
                subKey = StringUtils.concat("_", versionName, key);
                value = UMRemoteConfig.getInstance().getConfigValue(subKey);
                if (StringUtils.isNullStr(value)) {
                    subKey = StringUtils.concat("_", channel, key);
                    value = UMRemoteConfig.getInstance().getConfigValue(subKey);
                    if (StringUtils.isNullStr(value)) {
                        value = UMRemoteConfig.getInstance().getConfigValue(StringUtils.concat("_", packageName, key));
                        if (StringUtils.isNullStr(value)) {
                            value = UMRemoteConfig.getInstance().getConfigValue(key);
                        }
                    }
                }
            }
            return value;
        } else {
            return UMRemoteConfig.getInstance().getConfigValue(key);
        }
    }

    public static void checkUpdate(Activity act, boolean isInitCheck) {
        if (act == null) {
            LogUtils.eTag(TAG, "Mtas.checkUpdate is fail, act is null");
            return;
        }
        // The flag is inverted before being passed on, so isInitCheck true sends false to
        // AutoUpdateUtil.
        AutoUpdateUtil.checkUpdate(act, !isInitCheck);
    }

    //初始化状态
    public enum IIB {
        Um,
        QQ,
        Config;

        /**
         * Mutable state on each constant, shared by every caller in the process; Um is set by
         * Mta2Um.init, Config by initOnelineConfig, and configState(false) clears them all.
         */
        public boolean flag = false;

        /**
         * True only when every constant's flag is true; the loop stops at the first false flag and
         * returns it. With Um and Config set but QQ not, the result is false.
         */
        public static boolean isInit() {
            boolean flag = false;
            for (IIB state : IIB.values()) {
                flag = state.flag;
                if (!flag) {
                    break;
                }
            }
            return flag;
        }

        /**
         * Sets all three flags to the same value; onKillProcess calls it with false to reset
         * initialisation state.
         */
        public static void configState(boolean flag) {
            for (IIB state : IIB.values()) {
                state.flag = flag;
            }
        }
    }
}

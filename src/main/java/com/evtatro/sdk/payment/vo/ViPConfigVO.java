/*
 * VIP configuration parsed from JSON with Gson. getAllViPConfig tries three sources in order: the
 * online parameter vip_config, an app cache entry, then the raw resource bundled with the app. The
 * bundled copy is kept in a static field once it parses, and a parse failure is only logged. Gson
 * matches JSON keys to field names, and @Keep stops shrinking from renaming the fields, which
 * would break that match.
 */
package com.evtatro.sdk.payment.vo;

import android.support.annotation.Keep;

import com.android.OpenMtaSDK.R;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.normedex.sdk.utils.ACacheUtils;
import com.normedex.sdk.utils.StringUtils;
import com.normedex.vvv.utils.AdSwitchUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.List;

/**
 * VIP配置：套餐列表、公告、支付开关及APP配置
 */
@Keep
public class ViPConfigVO implements Serializable {

    private static final long serialVersionUID = 6914587240152376219L;
    private static final String TAG = ViPConfigVO.class.getSimpleName();

    /*APP内置的默认配置*/
    private static ViPConfigVO sRawViPConfig;

    /**
     * 读取APP内置的默认配置（raw/xpay_vip_config）
     */
    public static ViPConfigVO getRawViPConfig() {
        // A failed parse leaves the field null, so the next call tries to parse again.
        if (sRawViPConfig == null) {
            try (InputStream in = Utils.getApp().getResources().openRawResource(R.raw.xpay_vip_config)) {
                // The reader uses UTF-8 explicitly, so the bundled JSON reads the same whatever
                // the platform's default charset is.
                sRawViPConfig = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), ViPConfigVO.class);
            } catch (Exception e) {
                // On failure the error is logged and the method returns null.
                LogUtils.eTag(TAG, "getRawViPConfig-->" + e);
            }
        }
        return sRawViPConfig;
    }

    /**
     * 读取VIP配置：在线参数 vip_config 优先，其次缓存（2小时），最后内置配置
     */
    public static ViPConfigVO getAllViPConfig() {
        ViPConfigVO vo = null;
        try {
            String json = AdSwitchUtils.getInstance(Utils.getApp()).getOnlineValue("vip_config");
            // A missing or empty online value skips parsing. Malformed JSON throws and is caught,
            // which leaves vo null so the cache is tried next.
            if (StringUtils.noNullStr(json)) {
                vo = new Gson().fromJson(json, ViPConfigVO.class);
            }
        } catch (Exception e) {
            LogUtils.eTag(TAG, "getAllViPConfig-->" + e);
        }
        if (vo == null) {
            Object obj = ACacheUtils.getAppCacheObject("ViPConfigVO");
            // The instanceof check treats a missing entry, or one of another type, as absent.
            if (obj instanceof ViPConfigVO) vo = (ViPConfigVO) obj;
        }
        if (vo == null) {
            // This can still be null when the bundled resource failed to parse.
            vo = getRawViPConfig();
        }
        return vo;
    }

    @Keep
    private boolean paySwitch;
    @Keep
    private int def_vip_index;
    @Keep
    private boolean noticeSwitch;
    @Keep
    private String announcements;
    @Keep
    private String noticeContents;
    @Keep
    private String buy_agreement_url;
    @Keep
    private List<ViPItem> vips;
    /*APP配置(AppConfigVO的字段)*/
    @Keep
    private Object appConfig;

    public boolean isPaySwitch() {
        return paySwitch;
    }

    public int getDef_vip_index() {
        return def_vip_index;
    }

    public boolean isNoticeSwitch() {
        return noticeSwitch;
    }

    public String getAnnouncements() {
        return announcements;
    }

    public String getNoticeContents() {
        return noticeContents;
    }

    public String getBuy_agreement_url() {
        return buy_agreement_url;
    }

    /**
     * Null when the JSON has no vips key.
     */
    public List<ViPItem> getVips() {
        return vips;
    }

    /**
     * The field is declared as Object, so Gson fills it with its generic form of the JSON, a map
     * for a JSON object, rather than a typed class.
     */
    public Object getAppConfig() {
        return appConfig;
    }

    /**
     * VIP套餐
     */
    @Keep
    public static class ViPItem implements Serializable {

        private static final long serialVersionUID = 4201693771350247562L;

        @Keep
        private String name;
        @Keep
        private String oldPrice;
        /**
         * Gson maps by field name, so the JSON key must be spelled curPirce for this field to be
         * filled.
         */
        @Keep
        private String curPirce;
        @Keep
        private String description;
        @Keep
        private String zfbRemark;
        /**
         * A plan whose JSON has no vipDays key reads as 0.
         */
        @Keep
        private int vipDays;
        @Keep
        private String userContact;

        public String getName() {
            return name;
        }

        public String getOldPrice() {
            return oldPrice;
        }

        public String getCurPirce() {
            return curPirce;
        }

        public String getDescription() {
            return description;
        }

        public String getZfbRemark() {
            return zfbRemark;
        }

        public int getVipDays() {
            return vipDays;
        }

        public String getUserContact() {
            return userContact;
        }

        /**
         * The only setter, so userContact is the only plan field that can change after parsing.
         */
        public void setUserContact(String userContact) {
            this.userContact = userContact;
        }
    }
}

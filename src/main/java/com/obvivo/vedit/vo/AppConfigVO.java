/*
 * Serializable holder for app settings: contact details, three VIP prices and tips, page URLs, a
 * trial count, and the switches and path used for importing videos. The public switch getters do
 * not return the stored flags alone; each one combines its flag with a flag from
 * AdSwitchUtils.Sws. A setter followed by its getter can therefore read back a different value.
 * getAppConfigByVIP builds an instance from the object cache and the VIP configuration, preferring
 * the latter.
 */
package com.obvivo.vedit.vo;

import com.normedex.sdk.nb.utils.NbDataUtils;
import com.normedex.sdk.utils.ACacheUtils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.evtatro.sdk.payment.vo.ViPConfigVO;

import java.io.Serializable;

public class AppConfigVO implements Serializable {
    private String project;
    private boolean paySwitch;
    /**
     * These field initializers supply the default contact, prices and trial count, which stay in
     * effect until a setter overwrites them.
     */
    private String qq="123456789";
    private String weixin;
    private double vip1_price =9.6;
    private double vip2_price=12.6;
    private double vip3_price=21.6;
    private String vip1_tips;
    private String vip2_tips;
    private String vip3_tips;
    private String guider_url;//导航页地址
    private String vip_ziliao_url;//其它资料
    private int trial_count=5;//试用次数

    private boolean weixinSwitch;
    private boolean douyinSwitch;
    /**
     * LocalVideoFile appends this value directly to the external storage root, with no separator
     * added between them.
     */
    private String douyinPath;

    private String douyinPaths;
    private String sound_head_url;//音频规范文件
    private String douyin_tips;
    @Override
    public String toString() {
        return "AppConfigVO{" +
                "project='" + project + '\'' +
                ", paySwitch=" + paySwitch +
                ", qq='" + qq + '\'' +
                ", weixin='" + weixin + '\'' +
                ", vip1_price=" + vip1_price +
                ", vip2_price=" + vip2_price +
                ", vip3_price=" + vip3_price +
                ", vip1_tips='" + vip1_tips + '\'' +
                ", vip2_tips='" + vip2_tips + '\'' +
                ", vip3_tips='" + vip3_tips + '\'' +
                ", guider_url='" + guider_url + '\'' +
                ", vip_ziliao_url='" + vip_ziliao_url + '\'' +
                ", trial_count=" + trial_count +
                ", weixinSwitch=" + weixinSwitch +
                ", douyinSwitch=" + douyinSwitch +
                ", douyinPath='" + douyinPath + '\'' +
                ", douyinPaths='" + douyinPaths + '\'' +
                ", sound_head_url='" + sound_head_url + '\'' +
                '}';
    }

    /**
     * 获取抖音开关状态
     * @return
     */
    public boolean isDouyinSwitch() {
        // Uses the raw paySwitch field, not isPaySwitch, so the C1 flag is not consulted here. The
        // result is true only when paySwitch, douyinSwitch and C3 are all true.
        return paySwitch&&douyinSwitch&& AdSwitchUtils.Sws.C3.flag;
    }

    /**
     * 设置抖音开关状态
     * @param douyinSwitch
     */
    public void setDouyinSwitch(boolean douyinSwitch) {
        // Stores only the raw flag, so isDouyinSwitch can still return false after
        // setDouyinSwitch(true).
        this.douyinSwitch = douyinSwitch;
    }

    /**
     * 获取微信开关的状态.
     *
     * @return
     */
    public boolean isWeixinSwitch() {
        // Follows the same pattern with the C2 flag: the result is false unless paySwitch,
        // weixinSwitch and C2 are all true.
        return paySwitch&&weixinSwitch&&AdSwitchUtils.Sws.C2.flag;
    }

    /**
     * 设置微信开关
     * @param weixinSwitch
     */
    public void setWeixinSwitch(boolean weixinSwitch) {
        this.weixinSwitch = weixinSwitch;
    }

    public String getDouyinPath() {
        return douyinPath;
    }

    public void setDouyinPath(String douyinPath) {
        this.douyinPath = douyinPath;
    }

    public String getVip_ziliao_url() {
        return vip_ziliao_url;
    }

    public void setVip_ziliao_url(String vip_ziliao_url) {
        this.vip_ziliao_url = vip_ziliao_url;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public int getTrial_count() {
        return trial_count;
    }

    public void setTrial_count(int trial_count) {
        this.trial_count = trial_count;
    }

    public String getGuider_url() {
        return guider_url;
    }

    public void setGuider_url(String guider_url) {
        this.guider_url = guider_url;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getVip1_tips() {
        return vip1_tips;
    }

    public void setVip1_tips(String vip1_tips) {
        this.vip1_tips = vip1_tips;
    }

    public String getVip2_tips() {
        return vip2_tips;
    }

    public void setVip2_tips(String vip2_tips) {
        this.vip2_tips = vip2_tips;
    }

    public String getVip3_tips() {
        return vip3_tips;
    }

    public void setVip3_tips(String vip3_tips) {
        this.vip3_tips = vip3_tips;
    }

    public AppConfigVO() {
    }

    /**
     * This getter checks only paySwitch and C1. With C1 false, C3 true and douyinSwitch true, it
     * reads false while isDouyinSwitch reads true.
     */
    public boolean isPaySwitch() {
        return paySwitch&& AdSwitchUtils.Sws.C1.flag; //项目开关与C1联合判断
    }

    public void setPaySwitch(boolean paySwitch) {
        this.paySwitch = paySwitch;
    }

    public double getVip1_price() {
        return vip1_price;
    }

    public void setVip1_price(double vip1_price) {
        this.vip1_price = vip1_price;
    }

    public double getVip2_price() {
        return vip2_price;
    }

    public void setVip2_price(double vip2_price) {
        this.vip2_price = vip2_price;
    }

    public double getVip3_price() {
        return vip3_price;
    }

    public void setVip3_price(double vip3_price) {
        this.vip3_price = vip3_price;
    }

    public String getDouyinPaths() {
        return douyinPaths;
    }

    public void setDouyinPaths(String douyinPaths) {
        this.douyinPaths = douyinPaths;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getSound_head_url() {
        return sound_head_url;
    }

    public void setSound_head_url(String sound_head_url) {
        this.sound_head_url = sound_head_url;
    }

    public String getDouyin_tips() {
        return douyin_tips;
    }

    public void setDouyin_tips(String douyin_tips) {
        this.douyin_tips = douyin_tips;
    }

    /**
     * 读取配置：VIP配置中的AppConfig优先，否则使用缓存的配置.
     * @return
     */
    public static AppConfigVO getAppConfigByVIP() {
        // The cache entry under the key AppConfigVO is the fallback, and the cast expects it to
        // have been stored as an AppConfigVO.
        Object cacbjs = ACacheUtils.getCacheObject("AppConfigVO");
        AppConfigVO vo=null;
        if (cacbjs!=null) vo=(AppConfigVO)cacbjs;
        try {
            // Any failure while reading or converting the VIP configuration is printed, and the
            // cached value is kept.
            ViPConfigVO vps = ViPConfigVO.getAllViPConfig();
            if (vps != null) {
                // A non-null conversion of the VIP config's AppConfig replaces the cached instance
                // entirely; no fields are merged from the cached copy.
                AppConfigVO vipvo = NbDataUtils.getMyType(vps.getAppConfig(), AppConfigVO.class);
                if (vipvo != null){
                    vo = vipvo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when neither the cache nor the VIP configuration supplied a config.
        return vo;
    }
}

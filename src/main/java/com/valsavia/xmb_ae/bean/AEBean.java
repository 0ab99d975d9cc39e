/*
 * Serializable holder for one AE template's display and download data, with getters and setters
 * for each field and a VIP check derived from the vip flag. @Keep stops the shrinker from removing
 * or renaming the class and its snake_case members.
 */
package com.valsavia.xmb_ae.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * @描述： @AE模版信息对象
 */
@Keep
public class AEBean implements Serializable {

    // 模板名称
    String template_name;
    // 模板封面
    String template_cover;
    // 模板示例视频
    String template_demo_video;
    // 模板描述
    String template_des;
    // 作者名称
    String template_author_name;
    // 作者头像
    String template_author_avatar;
    // 模板的下载地址
    String template_zip;
    // 多少人制作过(string字符串)
    String make_count;
    // 支付类型
    String pay_mode;
    // 是否是vip模板, 1为vip模板
    int vip;

    public String getTemplate_name() {
        return template_name;
    }

    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }

    public String getTemplate_cover() {
        return template_cover;
    }

    public void setTemplate_cover(String template_cover) {
        this.template_cover = template_cover;
    }

    public String getTemplate_demo_video() {
        return template_demo_video;
    }

    public void setTemplate_demo_video(String template_demo_video) {
        this.template_demo_video = template_demo_video;
    }

    public String getTemplate_des() {
        return template_des;
    }

    public void setTemplate_des(String template_des) {
        this.template_des = template_des;
    }

    public String getTemplate_author_name() {
        return template_author_name;
    }

    public void setTemplate_author_name(String template_author_name) {
        this.template_author_name = template_author_name;
    }

    public String getTemplate_author_avatar() {
        return template_author_avatar;
    }

    public void setTemplate_author_avatar(String template_author_avatar) {
        this.template_author_avatar = template_author_avatar;
    }

    public String getTemplate_zip() {
        return template_zip;
    }

    public void setTemplate_zip(String template_zip) {
        this.template_zip = template_zip;
    }

    /**
     * make_count stays a String and is never parsed here, so callers must not assume it is
     * numeric.
     */
    public String getMake_count() {
        return make_count;
    }

    public void setMake_count(String make_count) {
        this.make_count = make_count;
    }

    public String getPay_mode() {
        return pay_mode;
    }

    public void setPay_mode(String pay_mode) {
        this.pay_mode = pay_mode;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * The result is true only when vip is exactly 1; the default 0, or any other value, gives
     * false.
     */
    public boolean isVipTemplate() {
        return vip == 1;
    }

    /**
     * vip is printed in quotes like the string fields even though it is an int, for example
     * vip='1'.
     */
    @Override public String toString() {
        return "AEBean{" +
                "template_name='" + template_name + '\'' +
                ", template_cover='" + template_cover + '\'' +
                ", template_demo_video='" + template_demo_video + '\'' +
                ", template_des='" + template_des + '\'' +
                ", template_author_name='" + template_author_name + '\'' +
                ", template_author_avatar='" + template_author_avatar + '\'' +
                ", template_zip='" + template_zip + '\'' +
                ", make_count='" + make_count + '\'' +
                ", pay_mode='" + pay_mode + '\'' +
                ", vip='" + vip + '\'' +
                '}';
    }
}

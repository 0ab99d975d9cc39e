/*
 * List entry that is either a group header carrying a title or an item carrying a VoiceBean, and
 * reports its view type through getItemType for a multi-type adapter.
 */
package com.valsavia.xmb_ae.bean;

import android.support.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * @描述： @声音分组
 */
@Keep
public class VoiceEntity implements MultiItemEntity, Serializable {
    //标题
    String title;
    //对应类别bean
    VoiceBean voiceBean;

    @Override
    public int getItemType() {
        return type;
    }

    //条目类型
    int type;

    /**
     * 分组标题
     *
     * @param type 条目类型
     * @param name 分组名
     */
    public VoiceEntity(int type, String name) {
        // The header form leaves voiceBean null.
        this.type = type;
        this.title = name;
    }

    /**
     * 分组类别
     *
     * @param type     条目类型
     * @param voiceBean 类别bean
     */
    public VoiceEntity(int type, VoiceBean voiceBean) {
        // The item form leaves title null, so getTitle returns null for these entries.
        this.type = type;
        this.voiceBean = voiceBean;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public VoiceBean getVoiceBean() {
        return voiceBean;
    }

    public void setVoiceBean(VoiceBean voiceBean) {
        this.voiceBean = voiceBean;
    }

    @Override public String toString() {
        return "VoiceEntity{" +
                "type=" + type +
                ", name='" + title + '\'' +
                ", voiceBean=" + voiceBean +
                '}';
    }
}

/*
 * Describes one replaceable element of an AE template: its type, the resource id or original text
 * it stands for, and the replacement path or text. type and resID are fixed when it is built. Only
 * path changes afterwards, and it stays null until setPath is called.
 */
package com.valsavia.xmb_ae.bean.ae;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * @描述： @AE 一个可替换的元素
 */
@Keep
public class AEReplaceItemVO implements Serializable {
    //类型, 见AEConstant.AEItemType
    private String type;
    //图片/视频: ae中的素材id(如 image_0); 文字: 原文字
    private String resID;
    //替换后的文件路径或文字
    private String path;

    public AEReplaceItemVO(String type, String resID) {
        this.type = type;
        this.resID = resID;
    }

    public String getType() {
        return type;
    }

    public String getResID() {
        return resID;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override public String toString() {
        return "AEReplaceItemVO{" +
                "type='" + type + '\'' +
                ", resID='" + resID + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}

/*
 * Describes one place the user must fill. It points into the template by its layer's 1-based
 * position in the layer map and by its 0-based index in that layer's replace item list; positions
 * (1, 0) name the first item of the first layer. Only value changes after construction.
 */
package com.valsavia.xmb_ae.bean.ae;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * @描述： @用户要填的一个位置
 */
@Keep
public class AeReplaceType implements Serializable {
    //图层在layerMap中的位置(从1开始)
    private int layerMapPosition;
    //在该图层替换列表中的位置
    private int layerVoPosition;
    //类型, 见Constant.AeReplaceType
    private int type;
    //已选的文件路径或文字
    private String value;

    public AeReplaceType(int layerMapPosition, int layerVoPosition, int type) {
        this.layerMapPosition = layerMapPosition;
        this.layerVoPosition = layerVoPosition;
        this.type = type;
    }

    public int getLayerMapPosition() {
        return layerMapPosition;
    }

    public int getLayerVoPosition() {
        return layerVoPosition;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Describes one layer of an AE package: its type, its file paths, the parsed config, the drawable
 * and the replacement data. getLayerTypeByFileName classifies a file by marker substrings in its
 * name. toS (also used by toString) prints only the optional fields that are set.
 */
package com.valsavia.xmb_ae.bean.ae;

import android.support.annotation.Keep;

import com.lansosdk.LanSongAe.LSOAeDrawable;
import com.normedex.sdk.utils.StringUtils;

import java.io.Serializable;

/**
 * @描述： @AE 图层
 */
@Keep
public class AELayerVO implements Serializable {

    /**
     * 根据文件名判断图层类型
     * 1. 含 _bg 表示为ae 背景图层
     * 2. 含 _json 表示为ae 数据文件
     * 3. 含 _mvColor 表示为此ae数据对应的视频颜色部分
     * 4. 含 _mvMask 表示为此ae数据对应的视频Mask部分
     */
    public static LayerType getLayerTypeByFileName(String fileName) {
        // Starts as unknown and stays unknown when no marker matches.
        LayerType type = LayerType.unknown;
        // Checks run in order and the first match wins; for example "a_bg_json" is classified as
        // bg, not json.
        if (StringUtils.containsIgnoreCase(fileName, "_bg")) {
            type = LayerType.bg;
        } else if (StringUtils.containsIgnoreCase(fileName, "_json")) {
            type = LayerType.json;
        } else if (StringUtils.containsIgnoreCase(fileName, "_mvColor")) {
            type = LayerType.mvColor;
        } else if (StringUtils.containsIgnoreCase(fileName, "_mvMask")) {
            type = LayerType.mvMask;
        }
        return type;
    }


    public String toS() {
        // type and jsonNO are always printed, and the other fields only when present; each printed
        // pair ends with a comma, so the text closes with ",】".
        StringBuffer sb = new StringBuffer();
        sb.append(AELayerVO.class.getSimpleName());
        sb.append("【");
        sb.append("type=");
        sb.append(type);
        sb.append(",");
        if (StringUtils.noNullStr(bgPath)) {
            sb.append("bgPath=");
            sb.append(bgPath);
            sb.append(",");
        }

        if (StringUtils.noNullStr(jsonPath)) {
            sb.append("jsonPath=");
            sb.append(jsonPath);
            sb.append(",");
        }
        if (jsonDrawable != null) {
            sb.append("jsonDrawable=");
            sb.append(jsonDrawable);
            sb.append(",");
        }

        if (jsonConfig != null) {
            sb.append("jsonConfig=");
            sb.append(jsonConfig);
            sb.append(",");
        }

        if (jsonReplace != null) {
            sb.append("jsonReplace=");
            sb.append(jsonReplace);
            sb.append(",");
        }

        sb.append("jsonNO=");
        sb.append(jsonNO);
        sb.append(",");


        if (StringUtils.noNullStr(mvColorPath)) {
            sb.append("mvColorPath=");
            sb.append(mvColorPath);
            sb.append(",");
        }
        if (StringUtils.noNullStr(mvMaskPath)) {
            sb.append("mvMaskPath=");
            sb.append(mvMaskPath);
            sb.append(",");
        }
        sb.append("】");
        return sb.toString();
    }

    @Override
    public String toString() {
        return toS();
    }



    /**
     * 图层类型
     */
    @Keep
    public enum LayerType {
        /**
         * The mv value is never returned by getLayerTypeByFileName, so it can only be set through
         * setType.
         */
        bg, json, mv, mvColor, mvMask, unknown
    }

    //图层类型
    private LayerType type;

    //背景层的路径
    private String bgPath;

    //动画层的json配置文件路径
    private String jsonPath;
    /**
     * Parsed form of the file at jsonPath; it is set separately, so the two can disagree.
     */
    private AEConfigVO jsonConfig;

    //动画层的颜色MV路径
    private String mvColorPath;

    //动画层的MASK MV路径
    private String mvMaskPath;

    //ae的drawable
    private LSOAeDrawable jsonDrawable;

    //ae替换信息
    private AEReplaceVO jsonReplace;

    //json 的编号
    private int jsonNO = -1;

    public LayerType getType() {
        return type;
    }

    public void setType(LayerType type) {
        this.type = type;
    }

    public String getBgPath() {
        return bgPath;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public String getJsonPath() {
        return jsonPath;
    }

    public void setJsonPath(String jsonPath) {
        this.jsonPath = jsonPath;
    }

    public AEConfigVO getJsonConfig() {
        return jsonConfig;
    }

    public void setJsonConfig(AEConfigVO jsonConfig) {
        this.jsonConfig = jsonConfig;
    }

    public String getMvColorPath() {
        return mvColorPath;
    }

    public void setMvColorPath(String mvColorPath) {
        this.mvColorPath = mvColorPath;
    }

    public String getMvMaskPath() {
        return mvMaskPath;
    }

    public void setMvMaskPath(String mvMaskPath) {
        this.mvMaskPath = mvMaskPath;
    }

    public LSOAeDrawable getJsonDrawable() {
        return jsonDrawable;
    }

    public void setJsonDrawable(LSOAeDrawable jsonDrawable) {
        this.jsonDrawable = jsonDrawable;
    }

    public AEReplaceVO getJsonReplace() {
        return jsonReplace;
    }

    public void setJsonReplace(AEReplaceVO jsonReplace) {
        this.jsonReplace = jsonReplace;
    }

    public int getJsonNO() {
        return jsonNO;
    }

    public void setJsonNO(int jsonNO) {
        this.jsonNO = jsonNO;
    }


}

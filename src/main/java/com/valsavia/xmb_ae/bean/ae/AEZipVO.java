/*
 * Represents one unpacked AE zip: a map of layers, the JSON file paths, a background-layer flag,
 * audio, and element counts. configData fills the counts by summing the AEReplaceVO counters of
 * each json layer.
 */
package com.valsavia.xmb_ae.bean.ae;

import android.support.annotation.Keep;

import com.lansosdk.box.LSOAudioAsset;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述： @AE 压缩包对象(zip)
 */
@Keep
public class AEZipVO implements Serializable {

    //图层Map
    private Map<String, AELayerVO> layerMap = new HashMap<>();

    //json文件路径列表
    private List<String> jsonPathAry = new ArrayList<>();

    //是否有背景层
    private boolean hasBgLayer = false;

    //AE 音频
    LSOAudioAsset audioAsset;

    //文字条目
    public int textNums;
    //图片条目
    public int imgNums;
    //视频条目
    public int videoNums;
    //图片或者视频条目总数
    public int imgOrVideoNums;
    //总条目
    public int total = 0;


    /**
     * 统计一份数据里的条目
     */
    public static void configData(AEZipVO vo) {
        // A null vo yields a null map, and the method then does nothing.
        Map<String, AELayerVO> map = vo == null ? null : vo.getLayerMap();

        if (map != null && map.size() > 0) {
            for (String key : map.keySet()) {
                AELayerVO item = map.get(key);
                // Null entries and layers that are not json are skipped.
                if (item != null && item.getType() == AELayerVO.LayerType.json) {
                    AEReplaceVO jsonReplace = item.getJsonReplace();
                    if (jsonReplace != null) {
                        // Counts are added to the current values instead of replacing them, so a
                        // second call doubles them; for example, two json layers with textNums 2
                        // and 3 add 5 on every call.
                        vo.textNums += jsonReplace.textNums;
                        vo.imgNums += jsonReplace.imgNums;
                        vo.videoNums += jsonReplace.videoNums;
                        vo.imgOrVideoNums += jsonReplace.imgOrVideoNums;
                        vo.total += jsonReplace.total;
                    }
                }
            }

        }
    }

    /**
     * total is not included in this string.
     */
    public String toString() {
        return "AEZipVO{" +
                "layerMap=" + layerMap +
                ", jsonPathAry=" + jsonPathAry +
                ", hasBgLayer=" + hasBgLayer +
                ", audioAsset=" + audioAsset +
                ", textNums=" + textNums +
                ", imgNums=" + imgNums +
                ", videoNums=" + videoNums +
                ", imgOrVideoNums=" + imgOrVideoNums +
                '}';
    }

    public Map<String, AELayerVO> getLayerMap() {
        return layerMap;
    }

    public void setLayerMap(Map<String, AELayerVO> layerMap) {
        this.layerMap = layerMap;
    }

    public List<String> getJsonPathAry() {
        return jsonPathAry;
    }

    public void setJsonPathAry(List<String> jsonPathAry) {
        this.jsonPathAry = jsonPathAry;
    }

    public boolean isHasBgLayer() {
        return hasBgLayer;
    }

    public void setHasBgLayer(boolean hasBgLayer) {
        this.hasBgLayer = hasBgLayer;
    }

    public LSOAudioAsset getAudioAsset() {
        return audioAsset;
    }

    public void setAudioAsset(LSOAudioAsset audioAsset) {
        this.audioAsset = audioAsset;
    }
}

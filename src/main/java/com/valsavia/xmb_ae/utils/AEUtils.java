/*
 * AEUtils moves user-chosen media into the replace items of an AEZipVO's json layers and then
 * pushes those items into LanSong AE drawables. getReplaceTypeInfo flattens the json layers into
 * slots, each holding a layer position, an item offset and a kind. getReplaceInfo fills empty
 * slots with picked Media paths in order, and a loadReplaceSrc overload writes paths back into the
 * items, either into one slot or sequentially. replaceJsonAsset then applies each layer's items to
 * the drawable chosen by its jsonNO. Layer positions come from iterating getLayerMap's keys, so
 * building and loading depend on that map keeping the same iteration order between calls, and the
 * AEZipVO's objects are changed in place.
 */
package com.valsavia.xmb_ae.utils;

import android.text.TextUtils;
import android.util.Log;

import com.dmcbig.mediapicker.entity.Media;
import com.lansosdk.LanSongAe.LSOAeDrawable;
import com.lansosdk.LanSongAe.OnLSOFontAssetListener;
import com.lansosdk.aex.LSOAexImage;
import com.normedex.sdk.utils.StringUtils;
import com.valsavia.xmb_ae.base.Constant;
import com.valsavia.xmb_ae.bean.ae.AELayerVO;
import com.valsavia.xmb_ae.bean.ae.AEReplaceItemVO;
import com.valsavia.xmb_ae.bean.ae.AEReplaceVO;
import com.valsavia.xmb_ae.bean.ae.AEZipVO;
import com.valsavia.xmb_ae.bean.ae.AeReplaceType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.rosuh.filepicker.filetype.VideoFileType;

public class AEUtils {
    /**
     * 替换资源
     */
    public static AEZipVO replaceJsonAsset(AEZipVO aeZipVO, LSOAeDrawable[] jsonAssets) {
        // When there are no drawables, no zip or a total below 1, the zip comes back unchanged and
        // nothing is replaced.
        if (null == jsonAssets || null == aeZipVO || aeZipVO.total < 1) {
            return aeZipVO;
        }
        Map<String, AELayerVO> voMap = aeZipVO.getLayerMap();
        for (String key : voMap.keySet()) {
            AELayerVO vo = voMap.get(key);
            if (vo != null) {
                if (vo.getType() == AELayerVO.LayerType.json) {
                    AEReplaceVO jsonReplace = vo.getJsonReplace();
                    // jsonNO picks the drawable; an index outside the array leaves it null, and
                    // the private overload then skips the layer. For example, jsonNO 2 with two
                    // drawables is skipped.
                    int pos = vo.getJsonNO();
                    LSOAeDrawable jsonAsset = null;
                    if (pos >= 0 && pos < jsonAssets.length) {
                        jsonAsset = jsonAssets[pos];
                    }
                    replaceJsonAsset(jsonAsset, jsonReplace);
                }
            }
        }
        return aeZipVO;
    }

    /**
     * 替换ae模版
     *
     * @param jsonAsset AE 播放器
     * @param vo        带有替换内容的插件jsonAssets
     */
    private static void replaceJsonAsset(LSOAeDrawable jsonAsset, AEReplaceVO vo) {
        // Missing drawable, missing replace data or a total below 1 means no updates are made and
        // no font listener is set.
        if (null == jsonAsset || null == vo || vo.total < 1) {
            return;
        }
        List<AEReplaceItemVO> itemVOList = vo.getRepItems();
        for (AEReplaceItemVO itemVO : itemVOList) {
            String type = itemVO.getType();
            String key = itemVO.getResID();
            String path = itemVO.getPath();
            // A type such as "img|video" also contains "img", so it gets updateBitmap here and is
            // then handled again by the combined branch below.
            if (StringUtils.containsIgnoreCase(type, "img")) {
                jsonAsset.updateBitmap(key, path);
            }
            // The combined kind and a type StringUtils treats as null are resolved per file:
            // VideoFileType.verify on the path decides between a video and a still update, and an
            // empty path skips the item.
            if (StringUtils.containsIgnoreCase(type, "img|video") || StringUtils.isNullStr(type)) {
                if (TextUtils.isEmpty(path)) continue;
                VideoFileType videoType = new VideoFileType();
                boolean isVideo = videoType.verify(path);
                if (isVideo) {
                    jsonAsset.updateVideoBitmap(key, path);
                } else {
                    jsonAsset.updateBitmap(key, path);
                }
            } else if (StringUtils.containsIgnoreCase(type, "video")) {
                jsonAsset.updateVideoBitmap(key, path);
            } else if (StringUtils.containsIgnoreCase(type, "text")) {
                // For text items the item's path field carries the replacement text, keyed by the
                // same resource ID.
                jsonAsset.updateTextWithJsonText(key, path);
            }
        }
        // The listener is installed after all items are applied. Only a font named exactly
        // "STHeiti.ttf" is mapped to a fixed local file; every other name returns null.
        jsonAsset.setFontAssetListener(new OnLSOFontAssetListener() {
            @Override
            public String getFontPath(String fontName) {
                // 动态替换ae模版字体
                if(fontName.equals("STHeiti.ttf")){
                    String fontPath = "/sdcard/lansongBox/STHeiti.ttf";

                    Log.e("TAG", "------设置文字字体....: ");

                    // 本地字体文件路径
                    return fontPath;
                } else {
                    return null;
                }
            }
        });
    }

    /**
     * 获取替换列表
     */
    public static ArrayList<AeReplaceType> getReplaceTypeInfo(AEZipVO aeZipVO) {
        // A null zip or an empty layer map yields an empty list, not null.
        ArrayList<AeReplaceType> aeResList = new ArrayList<>();
        Map<String, AELayerVO> voMap = (aeZipVO == null ? null : aeZipVO.getLayerMap());
        if (voMap == null || voMap.size() <= 0) {
            return aeResList;
        }
        // The index counts every key, including null and non-json layers, so positions are 1-based
        // map positions. For keys A (not json) and B (json), B's slots carry 2, which matches the
        // count in loadReplaceSrc.
        int index = 0;
        for (String key : voMap.keySet()) {
            index = index + 1;
            AELayerVO vo = voMap.get(key);
            if (vo != null && vo.getType() == AELayerVO.LayerType.json) {
                AEReplaceVO jsonReplace = vo.getJsonReplace();
                if (jsonReplace == null)
                    continue;
                // 类型：120 文字，121 图片，122 视频，123 图片或视频
                // A layer may have several kinds; its replace items hold texts, then pictures,
                // videos and pictures-or-videos, so each kind's positions start after the kinds
                // before it.
                if (jsonReplace.textNums != 0) {
                    for (int i = 0; i < jsonReplace.textNums; i++) {
                        aeResList.add(new AeReplaceType(index, i, Constant.AeReplaceType.TYPE_TXT));
                    }
                }
                if (jsonReplace.imgNums != 0) {
                    for (int i = 0; i < jsonReplace.imgNums; i++) {
                        aeResList.add(new AeReplaceType(index, jsonReplace.textNums + i, Constant.AeReplaceType.TYPE_PIC));
                    }
                }
                if (jsonReplace.videoNums != 0) {
                    for (int i = 0; i < jsonReplace.videoNums; i++) {
                        // For example, with textNums 1, imgNums 2 and videoNums 1, the video slot
                        // gets offset 1 + 2 + 0 = 3.
                        aeResList.add(new AeReplaceType(index, jsonReplace.textNums + jsonReplace.imgNums + i, Constant.AeReplaceType.TYPE_VIDEO));
                    }
                }
                if (jsonReplace.imgOrVideoNums != 0) {
                    for (int i = 0; i < jsonReplace.imgOrVideoNums; i++) {
                        aeResList.add(new AeReplaceType(index, jsonReplace.textNums + jsonReplace.imgNums + jsonReplace.videoNums + i, Constant.AeReplaceType.TYPE_PIC_VIDEO));
                    }
                }
            }
        }
        return aeResList;
    }

    /**
     * 加载某个位置的资源文件
     */
    public static AEZipVO loadReplaceSrc(AeReplaceType sourceType, String path, AEZipVO aeZipVO) {
        // Any missing argument, a zero total or an empty map returns null, unlike
        // replaceJsonAsset, which returns its input.
        if (null == sourceType) return null;
        if (TextUtils.isEmpty(path)) return null;
        if (null == aeZipVO || aeZipVO.total == 0) return null;
        Map<String, AELayerVO> voMap = aeZipVO.getLayerMap();
        if (null == voMap || voMap.size() == 0) return null;
        int index = 0;
        for (String voMapKey : voMap.keySet()) {
            index = index + 1;
            // Only the layer at the slot's 1-based position is touched; counting still runs over
            // every key.
            if (index == sourceType.getLayerMapPosition()) {
                AELayerVO vo = voMap.get(voMapKey);
                if (vo != null && vo.getType() == AELayerVO.LayerType.json) {
                    AEReplaceVO aeReplaceVO = vo.getJsonReplace();
                    if (aeReplaceVO == null)
                        continue;
                    List<AEReplaceItemVO> replaceItemVOList = aeReplaceVO.getRepItems();
                    // An offset at or past the item count leaves everything unchanged, but the zip
                    // is still returned.
                    if (null != replaceItemVOList && replaceItemVOList.size() != 0
                            && replaceItemVOList.size() > sourceType.getLayerVoPosition()) {
                        replaceItemVOList.get(sourceType.getLayerVoPosition()).setPath(path);
                        // The chosen item is changed in place; these setters store the same
                        // objects back into their owners.
                        aeReplaceVO.setRepItems(replaceItemVOList);
                        vo.setJsonReplace(aeReplaceVO);
                        voMap.put(voMapKey, vo);
                    }
                }
            }
        }
        aeZipVO.setLayerMap(voMap);
        return aeZipVO;
    }
    /**
     * Values are assigned in list order across all json layers in map order, and one counter
     * carries over from layer to layer. The result is true only if at least one assigned value is
     * non-empty.
     */
    public static Boolean loadReplaceSrc(List<AeReplaceType> list,AEZipVO aeZipVO) {
        Boolean hasBitmap = false;
        //未选择资源
        if (null == list || list.size() == 0) return hasBitmap;
        //aeZipVO没有替换json
        if (null == aeZipVO || aeZipVO.total == 0) return hasBitmap;
        //aeZipVO没有图层
        Map<String, AELayerVO> voMap = aeZipVO.getLayerMap();
        if (null == voMap || voMap.size() == 0) return hasBitmap;
        int pos=0;
        for (String voMapKey : voMap.keySet()) {
            AELayerVO vo = voMap.get(voMapKey);
            if (vo != null && vo.getType() == AELayerVO.LayerType.json) {
                AEReplaceVO aeReplaceVO = vo.getJsonReplace();
                if (aeReplaceVO == null)
                    continue;
                List<AEReplaceItemVO> replaceItemVOList = aeReplaceVO.getRepItems();
                //为每个图层设置路径
                for (AEReplaceItemVO itemVO : replaceItemVOList) {
                    // When the list runs out, the remaining items keep their old paths. For
                    // example, three values over layers with two and two items fill both items of
                    // the first layer and the first item of the second. An empty value still
                    // overwrites an item's existing path.
                    if(list.size()>pos){
                        AeReplaceType sourceType = list.get(pos);
                        String path = sourceType.getValue();
                        itemVO.setPath(path);
                        if (!TextUtils.isEmpty(path)){
                            hasBitmap=true;
                        }
                        pos++;
                    }
                }
                aeReplaceVO.setRepItems(replaceItemVOList);
                vo.setJsonReplace(aeReplaceVO);
                voMap.put(voMapKey, vo);
            }
        }
        aeZipVO.setLayerMap(voMap);
        return hasBitmap;
    }

    /**
     * 获取符合当前图层数量的资源路径列表
     */
    public static ArrayList<AeReplaceType> getReplaceInfo(List<AeReplaceType> aeResList, ArrayList<Media> pathArrayList) {
        // Slots that already have a value are kept. Each empty slot takes the next Media in order,
        // and a Media with an empty path is consumed but leaves its slot empty. For example, slots
        // [set, empty, empty] with one media fill only the second slot. The returned slots are the
        // same objects as the input.
        ArrayList<AeReplaceType> typeList = new ArrayList<>();
        if (aeResList == null || aeResList.size() == 0) return typeList;
        int pos = 0;
        for (AeReplaceType resModel : aeResList) {
            if (!TextUtils.isEmpty(resModel.getValue())) {
                typeList.add(resModel);
            } else {
                if (pathArrayList.size() > pos) {
                    Media media = pathArrayList.get(pos);
                    if (!TextUtils.isEmpty(media.path)) {
                        resModel.setValue(media.path);
                    }
                    pos++;
                }
                typeList.add(resModel);
            }
        }
        return typeList;
    }

    /**
     * 按图片或视频生成替换列表
     */
    public static ArrayList<AeReplaceType> getReplaceTypeInfoNew(List<LSOAexImage> lsoAexImages) {
        // Each image yields one slot typed video or picture, with layer position and offset both
        // 0, so only its kind and its place in the list carry information.
        ArrayList<AeReplaceType> aeResList = new ArrayList<>();
        if (null == lsoAexImages || lsoAexImages.size() == 0) {
            return aeResList;
        }
        for (LSOAexImage lsoAexImage : lsoAexImages){
            if (lsoAexImage.isVideo()) {
                aeResList.add(new AeReplaceType(0, 0, Constant.AeReplaceType.TYPE_VIDEO));
            } else {
                aeResList.add(new AeReplaceType(0, 0, Constant.AeReplaceType.TYPE_PIC));
            }
        }
        return aeResList;
    }
}

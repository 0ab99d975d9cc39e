/*
 * Lists the replaceable elements of one AE JSON layer, with public counters for each kind of
 * element. AEZipVO.configData reads these counters for each json layer and adds them into the
 * package totals.
 */
package com.valsavia.xmb_ae.bean.ae;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述： @AE 替换元素
 */
@Keep
public class AEReplaceVO implements Serializable {
    //可替换的元素列表
    private List<AEReplaceItemVO> repItems;
    //图片个数
    public int imgNums;
    //视频个数
    public int videoNums;
    //文字个数
    public int textNums;
    //图片或者视频个数
    public int imgOrVideoNums;
    //总数
    public int total;

    public String toString() {
        return "AEReplaceVO{" +
                "repItems=" + repItems +
                ", imgNums=" + imgNums +
                ", videoNums=" + videoNums +
                ", textNums=" + textNums +
                ", imgOrVideoNums=" + imgOrVideoNums +
                ", total=" + total +
                '}';
    }

    public AEReplaceVO() {
        // Starts with an empty mutable list and all counts at zero.
        this.repItems = new ArrayList<>();
        textNums = 0;
        imgOrVideoNums = 0;
        videoNums = 0;
        imgNums = 0;
        total = 0;
    }

    /**
     * Stores the given list reference and counts as they are; it does not check that total equals
     * the sum of the other counts.
     */
    public AEReplaceVO(List<AEReplaceItemVO> repItems, int imgNums, int videoNums, int textNums, int imgOrVideoNums, int total) {
        this.repItems = repItems;
        this.imgNums = imgNums;
        this.videoNums = videoNums;
        this.textNums = textNums;
        this.imgOrVideoNums = imgOrVideoNums;
        this.total = total;
    }

    public List<AEReplaceItemVO> getRepItems() {
        return repItems;
    }

    public void setRepItems(List<AEReplaceItemVO> repItems) {
        this.repItems = repItems;
    }
}

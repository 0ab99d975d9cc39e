/*
 * Defines the string values that mark which kind of content an AE element accepts; IMG_OR_VIDEO
 * joins the image and video values with a pipe.
 */
package com.valsavia.xmb_ae.bean.ae;

import android.support.annotation.Keep;

/**
 * @描述： @AE 一些常量定义
 */
@Keep
public class AEConstant {


    /**
     * @描述：@ae 元素能替换的类型
     */
    @Keep
    public static class AEItemType {
        public static final String UNKNOWN = "unknown";
        public static final String TEXT = "text";
        public static final String IMG = "img";
        public static final String VIDEO = "video";
        public static final String IMG_OR_VIDEO = "img|video";
    }


}

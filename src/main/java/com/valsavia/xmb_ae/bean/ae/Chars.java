package com.valsavia.xmb_ae.bean.ae;

import android.support.annotation.Keep;

/**
 * @描述： @ae json 文本描述对象
 */
@Keep
public class Chars {
    /**
     * ch 文本内容
     * size 字号
     * style 样式
     * w 宽度
     * fFamily 字体
     * data 数据
     */
    String ch;
    /**
     * These fields have no accessors, so they are filled only by reflection, as a json parser
     * does.
     */
    int size;
    String style;
    int w;
    String fFamily;
    MyData data;
    /**
     * MyData has no fields, so any nested data is dropped.
     */
    private class MyData {

    }
}

/*
 * Describes one template tab: its group name and the address of that group's template list, both
 * read-only; @Keep stops shrinkers renaming the fields.
 */
package com.valsavia.xmb_ae.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * @描述： @AE模版分组(一个tab)
 */
@Keep
public class HomeType implements Serializable {

    // 分组名称
    String group_name;
    // 分组模版列表的地址
    String group_url;

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup_url() {
        return group_url;
    }
}

/*
 * Describes one local audio file: its first letter, formatted size, path, duration in
 * milliseconds, name and format. getDuration_simple turns the stored duration into a minutes and
 * seconds label.
 */
package com.valsavia.xmb_ae.bean;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.Locale;

/**
 * @描述： @本地音频
 */
@Keep
public class VoiceBean implements Serializable {
    //首字母
    String firstLetter;
    //大小(已格式化)
    String size;
    //文件路径
    String url;
    //时长(毫秒)
    long duration;
    String name;
    //格式, 如 mp3
    String format;

    /**
     * Only firstLetter, size, url, duration, name and format are stored; the other five arguments
     * leave no trace in the bean.
     */
    public VoiceBean(String firstLetter, String size, String url, long duration, String album, String name, String artist, String format, String displayName, String year, String bookmark) {
        this.firstLetter = firstLetter;
        this.size = size;
        this.url = url;
        this.duration = duration;
        this.name = name;
        this.format = format;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * 时长 分:秒, 如 03:05
     */
    public String getDuration_simple() {
        // Integer division drops the sub-second part, and minutes are not wrapped at 60: 65000 ms
        // gives sec 65 and "01:05", while 3725000 ms gives "62:05".
        long sec = duration / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", sec / 60, sec % 60);
    }

    public String getName() {
        return name;
    }

    public String getFormat() {
        return format;
    }

    @Override public String toString() {
        return "VoiceBean{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", duration=" + duration +
                ", format='" + format + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}

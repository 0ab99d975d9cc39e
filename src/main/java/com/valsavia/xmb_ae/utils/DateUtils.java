package com.valsavia.xmb_ae.utils;

import java.util.Locale;

public class DateUtils {

    /**
     * 毫秒 → 时:分:秒, e.g. 65000 → "00:01:05"; a negative value counts as 0.
     */
    public static String formatTime_millisecond(long ms) {
        long sec = Math.max(0, ms) / 1000;
        // Hours are not capped: 90000000 ms → "25:00:00".
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
    }
}

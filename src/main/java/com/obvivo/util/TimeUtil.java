package com.obvivo.util;

import java.util.Locale;

public class TimeUtil {

    /**
     * A play position as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String getTimeStrByMillis(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}

/*
 * Formats dates as text in the device's default locale.
 */
package com.normedex.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getStringByFormat(Date date, String format) {
        if (date == null) {
            return null;
        }
        // A new formatter is made on each call, because SimpleDateFormat is not safe to share
        // across threads.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static String getCurDateByFormat(String format) {
        return getStringByFormat(new Date(), format);
    }
}

package com.normedex.sdk.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Random;

public class StringUtils {

    /**
     * Whitespace, and the text "null" in any case (" NULL "), also count as empty.
     */
    public static boolean isNullStr(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean noNullStr(String str) {
        return !isNullStr(str);
    }

    /**
     * The value, or the default when the value is empty.
     */
    public static String getValue(String value, String defValue) {
        return isNullStr(value) ? defValue : value;
    }

    /**
     * Joins the non-empty parts with the separator; null parts are left out.
     */
    public static String concat(String split, Object... parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                if (part == null || isNullStr(part.toString())) {
                    continue;
                }
                if (builder.length() > 0 && split != null) {
                    builder.append(split);
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    /**
     * True when str contains sub ignoring case; sub may list alternatives as "a|b".
     */
    public static boolean containsIgnoreCase(String str, String sub) {
        if (str == null || sub == null) {
            return false;
        }
        String lower = str.toLowerCase();
        // Empty alternatives are skipped, so "a||b" tests only "a" and "b", and "" matches
        // nothing.
        for (String part : sub.toLowerCase().split("\\|")) {
            if (part.length() > 0 && lower.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two nulls are equal; null and a string are not.
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * One ad position id out of a "$"-separated list of ids, picked at random.
     */
    public static String getAdPosID(String ids) {
        if (isNullStr(ids)) {
            return ids;
        }
        String[] ary = ids.split("\\$");
        return ary[new Random().nextInt(ary.length)].trim();
    }

    public static String getExcetionInfo(Exception e) {
        if (e == null) {
            return null;
        }
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}

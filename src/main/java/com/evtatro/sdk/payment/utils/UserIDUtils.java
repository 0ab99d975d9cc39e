/*
 * Builds random notice strings of the form masked user id, separator, VIP name or notice text,
 * separator, relative time. getUserID picks one of four id shapes with equal odds (masked phone,
 * masked email, masked QQ-style digits, masked Weixin-style letters), all built from Math.random
 * through getNum. getStarDate adds a random "ago" phrase, and the middle part comes from a
 * ViPConfigVO, falling back to sDefNotice. No state is kept besides the static lookup tables, so
 * calls can run in any order.
 */
package com.evtatro.sdk.payment.utils;

import com.evtatro.sdk.payment.vo.ViPConfigVO;

import java.util.List;
import java.util.Random;

public class UserIDUtils {

    /**
     * The first 26 characters are letters and the last 10 are digits; getChar relies on that order
     * to draw letters only from indexes 0 to 25.
     */
    public static String base = "abcdefghijklmnopqrstuvwxyz0123456789";//模拟生成email
    private static final String[] email_suffix = "@qq.com,@163.com,@126.com".split(",");//邮箱后缀
    /**
     * Three-digit phone prefixes; getTel and getStarTel append eight more characters to one of
     * these, giving 11-character numbers.
     */
    private static String[] telFirst = "130,131,132,145,155,156,185,186,176,175,134,135,136,137,138,139,147,150,151,152,157,158,159,182,183,187,188,178,133,153,180,181,189,177,173,149,170,171,199".split(",");
    /**
     * The repeated entries act as weights: a uniform index gives minutes 5/10, hours 3/10 and days
     * 2/10 of the time.
     */
    private static final String[] date_suffix = "分钟前,分钟前,分钟前,分钟前,分钟前,小时前,小时前,小时前,天前,天前".split(",");//时间后缀

    /**
     * Prints 30 sample id and relative-time pairs, tab separated.
     */
    public static void main(String[] args) {

        for (int i = 0; i < 30; i++) {
            StringBuilder builder = new StringBuilder();
            builder.append(getUserID()).append('\t').append(getStarDate());
            System.out.println(builder.toString());
        }

    }

    public static final String sDefPrefixViP = "开通";
    public static final String sDefNotice = "开通APP会员";

    public static String getViPNotice(ViPConfigVO config) {
        return getViPNotice(config, "  ", sDefPrefixViP);
    }

    /**
     * Joins a random id, a VIP name from config with the given prefix, and a relative time, with
     * colon between each part; the one-argument form uses two spaces and sDefPrefixViP.
     */
    public static String getViPNotice(ViPConfigVO config, String colon, String prefixVipName) {
        StringBuffer noticeViP = new StringBuffer();
        noticeViP.append(getUserID())
                .append(colon)
                .append(getStarViPName(config, prefixVipName))
                .append(colon)
                .append(getStarDate());
        return noticeViP.toString();
    }

    public static String getViPNoticeV2(ViPConfigVO config) {
        return getViPNoticeV2(config, "  ");
    }

    /**
     * Same layout as getViPNotice, but the middle part comes from getStarNotice, so configured
     * notice text is preferred over VIP names.
     */
    public static String getViPNoticeV2(ViPConfigVO config, String colon) {
        StringBuffer noticeViP = new StringBuffer();
        noticeViP.append(getUserID())
                .append(colon)
                .append(getStarNotice(config))
                .append(colon)
                .append(getStarDate());
        return noticeViP.toString();
    }

    public static String getUserID() {
        String userID = "";
        // nextInt(100) yields 0 to 99 and each remainder mod 4 occurs 25 times, so the four id
        // shapes are equally likely; the empty default is never returned.
        int nextInt = new Random().nextInt(100);
        int i = nextInt % 4;
        if (i == 0) {
            userID = getStarTel();
        } else if (i == 1) {
            userID = getStarEmail(2, 3);
        } else if (i == 2) {
            userID = getStarQQ(8, 12);
        } else if (i == 3) {
            userID = getStarWeixin(6, 10);
        }
        return userID;
    }

    //生成[start, end]范围内的随机数
    public static int getNum(int start, int end) {
        // Math.random is in [0,1), so the cast truncates into start..end inclusive; for getNum(1,
        // 59), 0.0 gives 1 and 0.999 gives (int)59.94 = 59. Requires end >= start.
        return (int) (Math.random() * (end - start + 1) + start);
    }

    /**
     * Produces lMin to lMax random lowercase letters or digits followed by a random suffix, with
     * no masking.
     */
    public static String getEmail(int lMin, int lMax) {
        int length = getNum(lMin, lMax);//定义生成邮箱的长度
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = (int) (Math.random() * base.length());
            sb.append(base.charAt(number));
        }
        sb.append(email_suffix[(int) (Math.random() * email_suffix.length)]);//拼接邮箱后缀
        return sb.toString();
    }

    public static String getStarEmail(int lMin, int lMax) {
        int length = getNum(lMin, lMax);//定义生成邮箱的长度
        StringBuffer sb = new StringBuffer();
        // For the qq.com suffix the local part is the first lMin..lMax digits of a generated phone
        // number, so lMax must not exceed 11, the length getTel returns; other suffixes get random
        // characters of a length drawn by getNum.
        String suffix = email_suffix[(int) (Math.random() * email_suffix.length)];
        if ("@qq.com".equals(suffix)) {
            String tel = getTel();
            String s = tel.substring(0, lMin + new Random().nextInt(lMax - lMin + 1));
            sb.append(s);//用手机号前几位作为邮箱前缀
        } else {
            for (int i = 0; i < length; i++) {
                int number = (int) (Math.random() * base.length());
                sb.append(base.charAt(number));
            }
        }
        // Four stars precede the suffix in both branches, e.g. "138****@qq.com" or
        // "k7****@163.com".
        sb.append("****")
                .append(suffix);//拼接邮箱后缀
        return sb.toString();
    }

    public static String getTel() {
        int index = getNum(0, telFirst.length - 1);
        String first = telFirst[index];
        // Adding 10000 and dropping the first digit zero-pads to four digits: 7 becomes "10007"
        // then "0007". The range here is 0001 to 0888, and 0001 to 9100 for the last part.
        String second = String.valueOf(getNum(1, 888) + 10000).substring(1);
        String thrid = String.valueOf(getNum(1, 9100) + 10000).substring(1);
        return first + second + thrid;
    }

    public static String getStarTel() {
        int index = getNum(0, telFirst.length - 1);
        String first = telFirst[index];
        // The middle four digits are stars, giving e.g. "138****0421".
        String second = "****";
        String thrid = String.valueOf(getNum(1, 9100) + 10000).substring(1);
        return first + second + thrid;
    }

    enum CType {XChar, XNum, XAll}

    /**
     * XChar draws from the letter part of base, XNum builds '0' plus 0..9, and any other value,
     * including null since it matches neither check, draws from all 36 characters.
     */
    public static char getChar(CType type) {
        char resChar;
        if (type == CType.XChar) {
            int number = (int) (Math.random() * 26);//输出26个字母中的一个
            resChar = base.charAt(number);
        } else {
            if (type == CType.XNum) {
                resChar = (char) ('0' + getNum(0, 9));
            } else {
                int number = (int) (Math.random() * base.length());
                resChar = base.charAt(number);
            }
        }
        return resChar;
    }

    public static String getQQ(int lMin, int lMax) {
        // One is subtracted because the loop adds digits after a fixed leading 1 to 9 digit, so
        // the total length is getNum(lMin, lMax) with no leading zero.
        int length = getNum(lMin, lMax) - 1;
        StringBuffer sb = new StringBuffer();
        sb.append(getNum(1, 9));

        for (int i = 0; i < length; i++) {
            sb.append(getNum(0, 9));
        }
        return sb.toString();
    }

    public static String getStarQQ(int lMin, int lMax) {
        String qq = getQQ(lMin, lMax);
        int len = qq.length();
        // Centers a run of four stars: a length-8 id has mid 2, so "12345678" becomes "12****78";
        // lengths of 5 or less give mid <= 0 and are returned unmasked.
        int mid = (len - 4) / 2;
        if (mid > 0) {
            char[] chars = qq.toCharArray();
            for (int i = mid; i < mid + 4; i++) {
                chars[i] = '*';
            }
            qq = new String(chars);
        }
        return qq;
    }

    public static String getWeixin(int lMin, int lMax) {
        // The first character is a letter, the rest may be letters or digits; total length is
        // getNum(lMin, lMax).
        int length = getNum(lMin, lMax) - 1;
        StringBuffer sb = new StringBuffer();
        sb.append(getChar(CType.XChar));

        for (int i = 0; i < length; i++) {
            sb.append(getChar(CType.XAll));
        }
        return sb.toString();
    }

    public static String getStarWeixin(int lMin, int lMax) {
        String weixin = getWeixin(lMin, lMax);
        int len = weixin.length();
        // Same centered masking as getStarQQ; with lMin 6 the shortest id has mid 1, so "abcdef"
        // becomes "a****f".
        int mid = (len - 4) / 2;
        if (mid > 0) {
            char[] chars = weixin.toCharArray();
            for (int i = mid; i < mid + 4; i++) {
                chars[i] = '*';
            }
            weixin = new String(chars);
        }
        return weixin;
    }

    public static String getStarDate() {
        StringBuffer date = new StringBuffer();
        // The number range matches the unit picked: minutes 1 to 59, hours 1 to 23, days 1 to 2,
        // followed by the suffix.
        int index = getNum(0, date_suffix.length - 1);
        String suffix = date_suffix[index];
        if (suffix.contains("分钟")) {
            date.append(getNum(1, 59));
        } else if (suffix.contains("小时")) {
            date.append(getNum(1, 23));
        } else if (suffix.contains("天")) {
            date.append(getNum(1, 2));
        }
        date.append(suffix);
        return date.toString();
    }

    public static String getStarViPName(ViPConfigVO vipConfig) {
        return getStarViPName(vipConfig, sDefPrefixViP);
    }

    /**
     * Starts from sDefNotice and replaces it only when the config, its item list and the randomly
     * chosen item's name are all non-empty; a blank name does not retry another item.
     */
    public static String getStarViPName(ViPConfigVO vipConfig, String prefix) {
        String name = sDefNotice;

        if (vipConfig != null) {
            List<ViPConfigVO.ViPItem> vips = vipConfig.getVips();
            if (vips != null && !vips.isEmpty()) {
                String vipName = vips.get(getNum(0, vips.size() - 1)).getName();
                if (vipName != null && !"".equals(vipName)) {
                    name = prefix + vipName;
                }
            }
        }

        return name;
    }

    public static String getStarNotice(ViPConfigVO vipConfig) {
        return getStarNotice(vipConfig, "##");
    }

    /**
     * Blank notice text falls back to a VIP name with the default prefix, ignoring any caller
     * prefix. Otherwise the text is split with split as a regular expression and one piece is
     * picked at random; an empty piece keeps sDefNotice.
     */
    public static String getStarNotice(ViPConfigVO vipConfig, String split) {
        String name = sDefNotice;

        if (vipConfig != null) {
            String noticeContents = vipConfig.getNoticeContents();
            if (noticeContents == null || "".equals(noticeContents.trim())) {
                name = getStarViPName(vipConfig);
            } else {
                String[] notices = noticeContents.split(split);
                String notice = notices[getNum(0, notices.length - 1)];
                if (notice != null && !"".equals(notice)) {
                    name = notice;
                }
            }
        }

        return name;
    }
}

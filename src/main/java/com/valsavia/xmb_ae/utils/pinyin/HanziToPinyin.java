package com.valsavia.xmb_ae.utils.pinyin;

import android.text.TextUtils;

import java.text.Collator;
import java.util.Locale;

/**
 * 汉字转拼音首字母. Chinese collation sorts the common Hanzi (GB2312 level 1) by their pinyin, so a
 * character's letter is that of the last boundary character (the first of those Hanzi read with the
 * letter) not after it. Rarer Hanzi may be sorted elsewhere and get another letter.
 */
public class HanziToPinyin {
    /**
     * 23 letters, with no I, U or V, because no pinyin syllable starts with them. Each letter
     * matches the boundary at the same index.
     */
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final String[] BOUNDARIES = {"啊", "芭", "擦", "搭", "蛾", "发", "噶", "哈", "击", "喀", "垃",
            "妈", "拿", "哦", "啪", "期", "然", "撒", "塌", "挖", "昔", "压", "匝"};
    private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

    /**
     * "A".."Z" for a name starting with a Latin letter or a Hanzi, "#" for anything else (digits,
     * symbols, empty or null); never null.
     */
    public static String getFirstLetter(String name) {
        if (TextUtils.isEmpty(name)) return "#";
        // A name of only whitespace yields "#".
        char c = name.trim().isEmpty() ? '#' : name.trim().charAt(0);
        // ASCII: only letters count, so "3d" → "#" and "abc" → "A".
        if (c < 128) {
            return Character.isLetter(c) ? String.valueOf(Character.toUpperCase(c)) : "#";
        }
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) return "#";
        String s = String.valueOf(c);
        // A Han character that sorts before the first boundary gets "#".
        if (COLLATOR.compare(s, BOUNDARIES[0]) < 0) return "#";
        // Walks down from the last boundary to the last one not after c. Index 0 is reached
        // without a compare and gives "A".
        int i = BOUNDARIES.length - 1;
        while (i > 0 && COLLATOR.compare(s, BOUNDARIES[i]) < 0) i--;
        return String.valueOf(LETTERS.charAt(i));
    }
}

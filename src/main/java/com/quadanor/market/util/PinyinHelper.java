package com.quadanor.market.util;

/** First letter of a Chinese character's pinyin, looked up by pinyin4j. */
public final class PinyinHelper {
    private static final PinyinHelper instance = new PinyinHelper();

    public static PinyinHelper getInstance() {
        return instance;
    }

    public String toLetter(char c) {
        String[] pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
        // A character with no pinyin, such as a Latin letter, comes back unchanged. With several
        // readings, the first one's letter is used.
        return pinyin == null || pinyin.length == 0 ? String.valueOf(c) : pinyin[0].substring(0, 1);
    }
}

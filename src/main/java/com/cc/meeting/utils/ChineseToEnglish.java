/*
 * Converts text one character at a time to lowercase, toneless pinyin through pinyin4j, using one
 * shared format. Characters with no reading pass through unchanged. Full pinyin, initials and the
 * first initial all go through convert and differ only in how much of each reading they keep.
 */
package com.cc.meeting.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese text, for sorting and search; other characters are kept as they are.
 */
public class ChineseToEnglish {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /** Full pinyin: "张三" gives "zhangsan". */
    public static String getPYAllChar(String text) {
        return convert(text, false);
    }

    /** Initials: "张三" gives "zs". */
    public static String simplePy(String text) {
        return convert(text, true);
    }

    /** First letter: "张三" gives "z". */
    public static String getPYHeadChar(String text) {
        // The first letter is taken from the initials string, so a leading non-Chinese character
        // wins: "A张" gives "A". Null or empty text gives "".
        String initials = simplePy(text);
        return initials.isEmpty() ? "" : initials.substring(0, 1);
    }

    private static String convert(String text, boolean initialsOnly) {
        StringBuilder sb = new StringBuilder();
        if (text == null) {
            return "";
        }
        for (char c : text.toCharArray()) {
            String[] py = null;
            try {
                py = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                IL.e("ChineseToEnglish", e.toString());
            }
            // Only the first reading pinyin4j returns is kept for a character with several. A
            // format error is logged, and that character is then copied as it is.
            if (py == null || py.length == 0) {
                sb.append(c);
            } else {
                sb.append(initialsOnly ? py[0].substring(0, 1) : py[0]);
            }
        }
        return sb.toString();
    }
}

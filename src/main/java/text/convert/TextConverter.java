package text.convert;

import com.github.stuxuhai.jpinyin.ChineseHelper;

/**
 * Converts simplified Chinese text to traditional (for traditional-Chinese locales), through jpinyin.
 */
public class TextConverter {
    public static String convert(String text) {
        return text == null ? null : ChineseHelper.convertToTraditionalChinese(text);
    }
}

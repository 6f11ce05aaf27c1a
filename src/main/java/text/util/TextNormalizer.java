package text.util;

import text.pinyin.PinyinConverter;
import text.pinyin.PinyinStyle;

/**
 * Brings spoken text into the form the voice rules are written in: lower-case toneless pinyin,
 * syllables joined by the separator, without spaces.
 */
public class TextNormalizer {
    public static String normalize(String text, String separator, NormalizeMode mode) {
        return PinyinConverter.toPinyin(text, separator, PinyinStyle.NO_TONE).toLowerCase().replaceAll(" ", "");
    }
}

package text.pinyin;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * Chinese text to pinyin through jpinyin; characters that are not Chinese pass through.
 */
public class PinyinConverter {
    public static String toPinyin(String text, String separator, PinyinStyle style) {
        if (text == null) {
            return "";
        }
        try {
            return PinyinHelper.convertToPinyinString(text, separator, style.format);
        } catch (PinyinException e) {
            return text;
        }
    }
}

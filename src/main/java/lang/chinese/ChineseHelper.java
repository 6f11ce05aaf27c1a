package lang.chinese;

/**
 * Simplified to traditional Chinese, handed on to jpinyin's ChineseHelper.
 */
public class ChineseHelper {
    public static String convertToTraditionalChinese(String text) {
        return text == null ? null : com.github.stuxuhai.jpinyin.ChineseHelper.convertToTraditionalChinese(text);
    }
}

package lang.text;

import android.icu.text.Transliterator;

/**
 * Simplified Chinese text to traditional, through the platform's ICU transliterator.
 */
public class TextConverter {
    private static Transliterator transliterator;

    public static synchronized String convert(String text) {
        if (text == null) {
            return null;
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Simplified-Traditional");
        }
        return transliterator.transliterate(text);
    }
}

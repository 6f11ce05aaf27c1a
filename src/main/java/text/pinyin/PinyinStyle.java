package text.pinyin;

import com.github.stuxuhai.jpinyin.PinyinFormat;

/** How syllables are written: jpinyin's formats. */
public enum PinyinStyle {
    NO_TONE(PinyinFormat.WITHOUT_TONE);

    final PinyinFormat format;

    PinyinStyle(PinyinFormat format) {
        this.format = format;
    }
}

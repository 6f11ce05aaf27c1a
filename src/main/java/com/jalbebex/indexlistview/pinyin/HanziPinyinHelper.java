package com.jalbebex.indexlistview.pinyin;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/** Turns Chinese characters into toneless pinyin (other characters stay), for sorting and indexing. */
public class HanziPinyinHelper {
    public String getStringPinYin(String text) {
        if (text == null) return "";
        try {
            return PinyinHelper.convertToPinyinString(text, "", PinyinFormat.WITHOUT_TONE);
        } catch (PinyinException e) {
            return text;
        }
    }
}

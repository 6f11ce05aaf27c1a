package com.dy.ustc.sortlistviewdemo;

import text.pinyin.PinyinConverter;
import text.pinyin.PinyinStyle;

/** Chinese characters to their pinyin spelling (jpinyin), other characters as they are. */
public class CharacterParser {
    private static final CharacterParser instance = new CharacterParser();

    public static CharacterParser getInstance() {
        return instance;
    }

    public String getSelling(String chs) {
        return PinyinConverter.toPinyin(chs, "", PinyinStyle.NO_TONE);
    }
}

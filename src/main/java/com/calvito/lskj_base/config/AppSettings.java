package com.calvito.lskj_base.config;

import java.util.Locale;

/**
 * App-wide settings: convertText is set on traditional-Chinese systems, where shown Chinese text
 * goes through the simplified-to-traditional converter.
 */
public class AppSettings {
    public static boolean convertText = isTraditional(Locale.getDefault());

    static boolean isTraditional(Locale locale) {
        String c = locale.getCountry().toUpperCase(Locale.ROOT);
        return "zh".equals(locale.getLanguage()) && ("TW".equals(c) || "HK".equals(c) || "MO".equals(c));
    }
}

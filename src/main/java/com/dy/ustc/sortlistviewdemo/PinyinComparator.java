/*
 * Rows of one letter end up adjacent, which SortAdapter needs because it shows a letter header
 * only on the first row of each letter.
 */
package com.dy.ustc.sortlistviewdemo;

import java.util.Comparator;

/** By first letter, "#" last, then by the name's pinyin. */
public class PinyinComparator implements Comparator<SortModel> {
    @Override
    public int compare(SortModel o1, SortModel o2) {
        boolean h1 = "#".equals(o1.getSortLetters());
        boolean h2 = "#".equals(o2.getSortLetters());
        if (h1 != h2) {
            // Exactly one side is "#", and that side sorts after, e.g. "#" against "A" gives 1.
            return h1 ? 1 : -1;
        }
        int c = o1.getSortLetters().compareTo(o2.getSortLetters());
        if (c != 0) {
            return c;
        }
        CharacterParser p = CharacterParser.getInstance();
        // Names are converted to pinyin before comparing, so Chinese names sort by pronunciation.
        return p.getSelling(o1.getName()).compareToIgnoreCase(p.getSelling(o2.getName()));
    }
}

package com.dy.ustc.sortlistviewdemo;

import java.util.ArrayList;

/** Keeps the letter groups in order and moves the "#" group to the end. */
public class MySortUtil {
    public static ArrayList<SortModel> sort(ArrayList<SortModel> list) {
        ArrayList<SortModel> out = new ArrayList<>();
        ArrayList<SortModel> other = new ArrayList<>();
        for (SortModel m : list) {
            ("#".equals(m.getSortLetters()) ? other : out).add(m);
        }
        out.addAll(other);
        return out;
    }
}

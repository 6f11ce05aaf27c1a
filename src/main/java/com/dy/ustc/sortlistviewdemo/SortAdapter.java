/*
 * Binds a list of SortModel items to code-built rows of two TextViews. A row shows its letter
 * header only if getPositionForSection finds it as the first row for that letter. Sections are the
 * character code of an item's first sort letter, e.g. 65 for "A". updateListView swaps in a new
 * list, turning null into empty, and notifies the view.
 */
package com.dy.ustc.sortlistviewdemo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The sorted list: a letter header over the first row of each letter group, then the name. */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private final Context context;
    private List<SortModel> list;
    private int textColor = 0xff000000;
    private int highlightColor = 0xff3f51b5;
    private int backgroundColor = 0;

    public SortAdapter(Context context, List<SortModel> list) {
        this.context = context;
        // A null list becomes an empty one, so getCount and the lookups never see null.
        this.list = list == null ? new ArrayList<SortModel>() : list;
    }

    public void setTextColor(int color) { textColor = color; }
    public void setHighlightColor(int color) { highlightColor = color; }
    public void setBackgroundColor(int color) { backgroundColor = color; }

    public void setList(List<SortModel> list) {
        updateListView(list);
    }

    public void updateListView(List<SortModel> list) {
        this.list = list == null ? new ArrayList<SortModel>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() { return list.size(); }

    @Override
    public SortModel getItem(int position) { return list.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is always one built below, so the child order holds: header at 0, name at
        // 1.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            TextView letter = new TextView(context);
            letter.setPadding(24, 4, 24, 4);
            TextView name = new TextView(context);
            name.setPadding(24, 24, 24, 24);
            name.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(letter);
            row.addView(name);
        }
        SortModel m = list.get(position);
        TextView letter = (TextView) row.getChildAt(0);
        TextView name = (TextView) row.getChildAt(1);
        int section = getSectionForPosition(position);
        // Visibility is set on every bind because a recycled row may come from a header row. For
        // rows A-Alice, A-Amy, B-Bob, Amy's section is 65, whose first row is 0, so her header is
        // hidden.
        letter.setVisibility(position == getPositionForSection(section) ? View.VISIBLE : View.GONE);
        letter.setText(m.getSortLetters());
        // Colors are reapplied on each bind, so rows built earlier take new setter colors once
        // they are rebound.
        letter.setTextColor(highlightColor);
        name.setText(m.getName());
        name.setTextColor(textColor);
        row.setBackgroundColor(backgroundColor);
        return row;
    }

    @Override
    public Object[] getSections() { return SideBar.LETTERS; }

    /** The first row whose letter is the given char, or -1. */
    @Override
    public int getPositionForSection(int section) {
        // A linear scan on each call, so each bound row costs a pass over the list up to its
        // letter.
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i).getSortLetters();
            if (s != null && !s.isEmpty() && Character.toUpperCase(s.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String s = list.get(position).getSortLetters();
        // The raw first char, not uppercased, widened to int; -1 when the letter is missing or
        // empty.
        return s == null || s.isEmpty() ? -1 : s.charAt(0);
    }
}

/*
 * Forwards row counts, items, ids and views to a wrapped BaseAdapter. SectionIndexer calls are
 * forwarded when the wrapped adapter implements that interface; otherwise it reports no sections
 * and position 0. A change notification made here goes to the inner adapter, whose observer then
 * notifies this wrapper's own observers.
 */
package com.listview.adapter.wrapper.simple;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Wraps a list adapter for an indexed list view: passes rows through and, when the wrapped
 * adapter is a SectionIndexer, its sections too, so the list can fast-scroll by letter.
 */
public class IndexedListAdapter extends BaseAdapter implements SectionIndexer {
    private final BaseAdapter inner;
    private ListView listView;

    public IndexedListAdapter(BaseAdapter inner) {
        this.inner = inner;
        inner.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Calls the base version directly, because going through this class's override
                // would notify the inner adapter again and loop without end.
                IndexedListAdapter.super.notifyDataSetChanged();
            }
        });
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        // This only turns on fast scrolling; the list still needs this adapter set on it
        // separately.
        listView.setFastScrollEnabled(true);
    }

    @Override
    public void notifyDataSetChanged() {
        inner.notifyDataSetChanged();
    }

    @Override
    public int getCount() { return inner.getCount(); }

    @Override
    public Object getItem(int position) { return inner.getItem(position); }

    @Override
    public long getItemId(int position) { return inner.getItemId(position); }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return inner.getView(position, convertView, parent);
    }

    @Override
    public Object[] getSections() {
        // With no indexer the array is empty, so fast scrolling has no letters to show.
        return inner instanceof SectionIndexer ? ((SectionIndexer) inner).getSections() : new Object[0];
    }

    @Override
    public int getPositionForSection(int section) {
        return inner instanceof SectionIndexer ? ((SectionIndexer) inner).getPositionForSection(section) : 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return inner instanceof SectionIndexer ? ((SectionIndexer) inner).getSectionForPosition(position) : 0;
    }
}

/*
 * Caches a list row's inflated view and its looked-up children so an adapter's getView can reuse
 * both. The static get returns the holder stored in a recycled row's tag, or inflates a new row
 * that stores the holder there. getView fills a per-row SparseArray the first time each id is
 * asked for.
 */
package com.calvito.lskj_base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The row of a list: inflated once per layout and kept in the row's tag.
 */
public class ViewHolder {
    private final View convertView;
    /**
     * Child views by id; entries stay valid because a holder only ever belongs to its own
     * convertView.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.position = position;
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A null row, or one whose tag holds something else, gets a fresh inflation. On reuse the
        // position is refreshed, since the recycled row may now show another item.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    /** The row's view with this id, looked up once. */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public TextView getTextView(int viewId) {
        return (TextView) getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return (ImageView) getView(viewId);
    }

    public int getPosition() {
        return position;
    }
}

/*
 * Feeds a list of AnnouncerCategory entries into a list view, showing each entry's category name
 * in one text row and highlighting at most one row, the one whose position equals clickId. Callers
 * choose the highlighted position through setSeclection. The adapter does not refresh itself, so a
 * new highlight appears only when rows are next drawn.
 */
package com.jalbebex.jbsmartpro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.announcer.AnnouncerCategory;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;  // LayoutInflater类是用来载入view的布局
    private ArrayList<AnnouncerCategory> list;  // 数据list
    /**
     * The value -1 matches no position, so no row is highlighted until setSeclection is called.
     */
    private int clickId=-1;


    public CategoryAdapter(Context context, ArrayList<AnnouncerCategory> list){
        this.layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView and getItem are never reached for it.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so positions, not ids, identify rows here.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CategoryViewHolder categoryViewHolder;
        if (convertView==null){
            categoryViewHolder= new CategoryViewHolder();
            convertView = layoutInflater.inflate(LayoutIds.fragment_fm_list_item, null);

            categoryViewHolder.fm_name = (TextView) convertView.findViewById(IdRes.fm_classify_name);

            convertView.setTag(categoryViewHolder);
        }else
            categoryViewHolder = (CategoryViewHolder) convertView.getTag();


        AnnouncerCategory announcerCategory = list.get(position);
        categoryViewHolder.fm_name.setText(announcerCategory.getVcategoryName());
        // Both branches set a background because convertView may be a recycled row that still
        // carries the highlighted one.
        if(clickId==position)categoryViewHolder.fm_name.setBackgroundResource(DrawableIds.champignon_buttonstyle_check_click_bg);
        else {
            categoryViewHolder.fm_name.setBackgroundResource(DrawableIds.cfirts_item_nbg);
        }
        return convertView;
    }

    private class CategoryViewHolder{

        private TextView fm_name;
    }

    public void setSeclection(int id) {
        clickId = id;
    }

}

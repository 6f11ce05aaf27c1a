/*
 * Lists category names as text rows and highlights one selected row. setSeclection stores a
 * position in clickId, and getView compares each row's position with it to choose the highlighted
 * or the plain background. Nothing is redrawn when the selection changes, so the new background
 * only appears after the list view calls getView again. A null list counts as empty.
 */
package com.jalbebex.jbsmartpro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.category.Category;

import java.util.ArrayList;

public class CategoryAdapter2 extends BaseAdapter{
	
	private ArrayList<Category> list;
	private LayoutInflater layoutInflater;
	/**
	 * Starts at -1, which no row position (0 and up) can equal, so no row is highlighted at first.
	 */
	private int clickId = -1;
	
	public CategoryAdapter2(Context context, ArrayList<Category> list) {
		super();
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder categoryViewHolder = null;
		// Rows are inflated and their name view is looked up only once, and recycled rows take the
		// cached holder from the tag.
		if (convertView == null) {
			categoryViewHolder = new CategoryViewHolder();
			convertView = layoutInflater.inflate(LayoutIds.fragment_fm_list_item, null);
			categoryViewHolder.fm_name = (TextView) convertView.findViewById(IdRes.fm_classify_name);
			
			convertView.setTag(categoryViewHolder);
		} else {
			categoryViewHolder = (CategoryViewHolder) convertView.getTag();
		}
		Category category = list.get(position);
		categoryViewHolder.fm_name.setText(category.getCategoryName());
		
		// Both branches set a background, because a recycled row may still carry the highlight
		// from the position it showed before.
		if (clickId == position) {
			categoryViewHolder.fm_name.setBackgroundResource(DrawableIds.champignon_buttonstyle_check_click_bg);
		}else{
			categoryViewHolder.fm_name.setBackgroundResource(DrawableIds.cfirts_item_nbg);
		}
		
		
		return convertView;
	}
	private class CategoryViewHolder{
		private TextView fm_name;
	}
	
	/**
	 * Only records the position. The caller must refresh the list for the highlight to move.
	 */
	public void setSeclection(int position) {
		clickId = position;
	}

}

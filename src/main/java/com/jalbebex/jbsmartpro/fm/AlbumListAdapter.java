/*
 * Turns a list of albums into list rows that show each album's title, and reuses row views through
 * a holder stored in the view's tag. One position, set through setSeclection, gets a highlighted
 * background and every other row gets the plain one. The highlight moves only when rows are next
 * bound, because setSeclection does not refresh the list itself.
 */
package com.jalbebex.jbsmartpro.fm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbebex.jbsmartpro.DrawableIds;
import com.jalbebex.jbsmartpro.IdRes;
import com.jalbebex.jbsmartpro.LayoutIds;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class AlbumListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<Album> list;
	/**
	 * Starts at -1, which matches no position, so no row is highlighted until setSeclection is
	 * called.
	 */
	private int clickId = -1;

	public AlbumListAdapter(Context context, List<Album> list) {
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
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
		ViewHolder holder = null;
		// A new row is inflated and its holder attached only when no recycled view is offered;
		// otherwise the cached holder is reused, which avoids a repeat findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(LayoutIds.fragment_fm_list_item, null);
			holder.fm_name = convertView.findViewById(IdRes.fm_classify_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Album album = list.get(position);
		holder.fm_name.setText(album.getAlbumTitle());
		// Both branches set a background because recycled rows keep whatever they showed before,
		// so a row that was once selected would otherwise stay highlighted.
		if(clickId==position){
			holder.fm_name.setBackgroundResource(DrawableIds.champignon_buttonstyle_check_click_bg);
		}else{
			holder.fm_name.setBackgroundResource(DrawableIds.cfirts_item_nbg);
		}
		return convertView;
	}

	public void setSeclection(int position){
		this.clickId = position;
	}

	private class ViewHolder {
		private TextView fm_name;
	}

}

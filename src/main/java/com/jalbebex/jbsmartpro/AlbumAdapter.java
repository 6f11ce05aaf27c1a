/*
 * Shows each Album as a row with its title and large cover image, reusing inflated rows through a
 * holder stored in the view's tag. The constructor sets up one FinalBitmap loader that uses the
 * same placeholder image while a cover downloads and when loading fails. getView hands each row's
 * ImageView and cover URL to that loader. A null list makes getCount return 0, so no rows are
 * requested.
 */
package com.jalbebex.jbsmartpro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class AlbumAdapter extends BaseAdapter{

	private LayoutInflater layoutInflater;
	private ArrayList<Album> list;
	private FinalBitmap mFinalBitmap;
	
	public AlbumAdapter(Context context, ArrayList<Album> list) {
		super();
		// The list is stored as given rather than copied, so the rows reflect whatever the caller
		// later puts in it once the view is refreshed.
		this.list = list;
		layoutInflater = LayoutInflater.from(context);
		mFinalBitmap = FinalBitmap.create(context);
		mFinalBitmap.configLoadfailImage(DrawableIds.finds_hot_sound);//设置图片加载失败时图片
		mFinalBitmap.configLoadingImage(DrawableIds.finds_hot_sound);//设置图片在下载期间显示的图片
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder albumViewHolder = null;
		// A null convertView means no recycled row is available: inflate one and cache its child
		// views in a holder. Otherwise reuse the holder from the tag.
		if (convertView == null) {
			albumViewHolder = new AlbumViewHolder();
			convertView = layoutInflater.inflate(LayoutIds.fragment_fm_classify_second_list_item, null);
			albumViewHolder.imageView = (ImageView) convertView.findViewById(IdRes.fm_second_image);
			albumViewHolder.name = (TextView) convertView.findViewById(IdRes.fm_second_text);
			
			convertView.setTag(albumViewHolder);
		} else {
			albumViewHolder = (AlbumViewHolder) convertView.getTag();
		}
		
		Album album = list.get(position);
		albumViewHolder.name.setText(album.getAlbumTitle());
		
		// This runs for every bind, so a recycled ImageView is pointed at this row's cover and the
		// placeholder shows until the download finishes.
		mFinalBitmap.display(albumViewHolder.imageView,album.getCoverUrlLarge());
		return convertView;
	}
/**
 * Holds the two child views looked up once per inflated row, so recycled rows skip findViewById.
 */
private class AlbumViewHolder{
	private ImageView imageView;
	private TextView name;
}
}

/*
 * Shows each Announcer as a row with its nickname and avatar, using the same row layout as the
 * album list. The constructor creates one FinalBitmap loader whose placeholder covers both the
 * loading and the failed states. getView reuses rows through a holder kept in the view tag and
 * asks the loader to fill each row's image from the avatar URL. getCount reads the list's size
 * directly, so the list passed in must be non-null before the adapter is attached.
 */
package com.jalbebex.jbsmartpro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.album.Announcer;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class AnnouncerAdapter extends BaseAdapter{
	
	private ArrayList<Announcer> list;
	private LayoutInflater layoutInflater;
	private FinalBitmap mFinalBitmap ;

	public AnnouncerAdapter(Context context, ArrayList<Announcer> list) {
		super();
		// The caller's list is kept by reference, not copied.
		this.list = list;
		layoutInflater = LayoutInflater.from(context);
		mFinalBitmap = FinalBitmap.create(context);
		mFinalBitmap.configLoadfailImage(DrawableIds.finds_hot_sound);//设置图片加载失败时图片
		mFinalBitmap.configLoadingImage(DrawableIds.finds_hot_sound);//设置图片在下载期间显示的图片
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnnouncerViewHolder announcerViewHolder = null;
		// Inflate and cache the child views only when no recycled row is supplied, and otherwise
		// take the cached holder from the tag.
		if (convertView == null) {
			announcerViewHolder = new AnnouncerViewHolder();
			convertView = layoutInflater.inflate(LayoutIds.fragment_fm_classify_second_list_item, null);
			announcerViewHolder.imageView = (ImageView) convertView.findViewById(IdRes.fm_second_image);
			announcerViewHolder.name = (TextView) convertView.findViewById(IdRes.fm_second_text);
			convertView.setTag(announcerViewHolder);
		} else {
			announcerViewHolder = (AnnouncerViewHolder) convertView.getTag();
		}
		
		Announcer announcer = list.get(position);
		announcerViewHolder.name.setText(announcer.getNickname());
		// Calling display on every bind replaces whatever avatar a recycled row showed before with
		// this announcer's image.
		mFinalBitmap.display(announcerViewHolder.imageView,announcer.getAvatarUrl());
		return convertView;
	}
/**
 * Caches the image and name views of one inflated row.
 */
private class AnnouncerViewHolder{
	private ImageView imageView;
	private TextView name;
}
}

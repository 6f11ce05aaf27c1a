/*
 * Shows Track rows from a TrackList with cover, title, intro, announcer nickname and a play-count
 * label. One FinalBitmap loader, configured with a single placeholder for the loading and failed
 * states, fills each row's rounded cover image. The row whose position equals the static
 * MainActivity.mXimaplay_id gets a selection background, and all other rows are reset to white.
 * The list and its getTracks() result must be non-null, because every count and lookup goes
 * through them.
 */
package com.jalbebex.jbsmartpro;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbebex.widget.RoundedImageView;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import net.tsz.afinal.FinalBitmap;

public class TrackAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private TrackList list;
	private FinalBitmap mFinalBitmap;
	private Context context;

	public TrackAdapter(Context context, TrackList list) {

		
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
		mFinalBitmap = FinalBitmap.create(context);
		mFinalBitmap.configLoadfailImage(DrawableIds.download_recommend);// 设置图片加载失败时图片
		mFinalBitmap.configLoadingImage(DrawableIds.download_recommend);// 设置图片在下载期间显示的图片
	}

	@Override
	public int getCount() {
		return list.getTracks().size();
	}

	@Override
	public Object getItem(int position) {
		return list.getTracks().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrackViewHolder trackViewHolder = null;
		// Inflates and caches the five child views only for a new row, and otherwise reuses the
		// holder kept in the tag.
		if (convertView == null) {
			trackViewHolder = new TrackViewHolder();
			convertView = inflater.inflate(LayoutIds.fragment_fm_classify_three_list_item, null);
			trackViewHolder.threeImage = (RoundedImageView) convertView.findViewById(IdRes.three_fm_image);
			trackViewHolder.titleText = (TextView) convertView.findViewById(IdRes.three_fm_title);
			trackViewHolder.content = (TextView) convertView.findViewById(IdRes.three_fm_content);
			trackViewHolder.niceName = (TextView) convertView.findViewById(IdRes.niceName_Text);
			trackViewHolder.play_Count = (TextView) convertView.findViewById(IdRes.plays_count_text);
			
			convertView.setTag(trackViewHolder);

		} else {

			trackViewHolder = (TrackViewHolder) convertView.getTag();
		}
		Track track = list.getTracks().get(position);
		trackViewHolder.titleText.setText(track.getTrackTitle());
		trackViewHolder.content.setText(track.getTrackIntro());
		// Prefixes the count with a localized label string and appends the raw number.
		trackViewHolder.play_Count.setText(context.getString(StringIds.show_played)+track.getPlayCount());
		// Each track must carry an announcer, because its nickname is read without a check.
		trackViewHolder.niceName.setText(track.getAnnouncer().getNickname());
		
		// Rebinding the cover on each call stops a recycled row from showing the previous track's
		// image.
		mFinalBitmap.display(trackViewHolder.threeImage,track.getCoverUrlLarge());
		
		// Read on every bind, so the highlight follows the current value of the static field once
		// the list is refreshed.
		int ximalaya_id = MainActivity.mXimaplay_id;

		// Both branches set a background, because a recycled row may still hold the selection
		// color from another position.
		if (position == ximalaya_id) {
			convertView.setBackgroundColor(context.getResources().getColor(ColorIds.muaic_item_select));
		} else {
			convertView.setBackgroundColor(Color.WHITE);
		}

		return convertView;
	}

	/**
	 * Caches one row's image and four text views.
	 */
	private class TrackViewHolder {
		private RoundedImageView threeImage;
		private TextView titleText;
		private TextView content;
		private TextView niceName;
		private TextView play_Count;
	}
}

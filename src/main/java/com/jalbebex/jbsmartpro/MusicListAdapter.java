/*
 * Shows Song rows with a 1-based number, name and artist, using a row layout without a duration
 * field. When isPlayed is false, the row at MainActivity.play_id hides its number and shows an
 * animation bar on the theme background, and the bar animates only while the activity's media
 * player is playing. setPlayed switches the flag after construction, and the change shows on rows
 * rebound afterwards. The context must be a MainActivity, because the constructor casts it.
 */
package com.jalbebex.jbsmartpro;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbebex.widget.PlayingAnimationBar;

import java.util.List;

public class MusicListAdapter extends BaseAdapter{
	private List<Song> list;
	private LayoutInflater inflater;
	private boolean isPlayed = false;
	private MainActivity mainActivity;
	
	public MusicListAdapter(Context context,List<Song> list,boolean isPlayed) {
		super();
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.isPlayed = isPlayed;
		// Throws ClassCastException for any other context type.
		this.mainActivity = (MainActivity) context;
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
		MusicListViewHolder holder;
		// Inflates the row and caches its views only when nothing is recycled, and otherwise
		// reuses the holder from the tag.
		if (convertView==null) {
			convertView = inflater.inflate(LayoutIds.music_list_item_copy, null);
			holder = new MusicListViewHolder();
			holder.musicIndex = (TextView) convertView.findViewById(IdRes.music_list_index);
			holder.musicName = (TextView) convertView.findViewById(IdRes.music_list_musicName);
			holder.musicAuthor = (TextView) convertView.findViewById(IdRes.music_list_author);
			holder.log = (PlayingAnimationBar) convertView.findViewById(IdRes.music_item_log);
			convertView.setTag(holder);
		} else {
			holder = (MusicListViewHolder) convertView.getTag();
		}
		Song song = list.get(position);
		holder.musicIndex.setText(""+(position+1));
		holder.musicName.setText(song.getMusicName());
		holder.musicAuthor.setText(song.getMusicArtist());
		// When isPlayed is true, the row is shown without playing-row state.
		if (isPlayed) {
			// Setting all three states explicitly clears any playing mark left on a recycled row.
			holder.musicIndex.setVisibility(View.VISIBLE);
			holder.log.setVisibility(View.GONE);
			convertView.setBackgroundColor(Color.WHITE);
			return convertView;
		}
		// MainActivity.play_id is static, so every adapter instance highlights the same position.
		if (position == MainActivity.play_id) {
			holder.musicIndex.setVisibility(View.GONE);
			holder.log.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(parent.getContext().getResources().getColor(ColorIds.theme_color));
			if (mainActivity.mMediaPlayer.isPlaying()) {
				holder.log.setPlayAnimation(true);
			} else{
				holder.log.setPlayAnimation(false);
			}
		} else {
			// Restores the default look, because this view may previously have shown the playing
			// row.
			holder.musicIndex.setVisibility(View.VISIBLE);
			holder.log.setVisibility(View.GONE);
			convertView.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}
	private class MusicListViewHolder{
		private TextView musicIndex;
		private TextView musicName;
		private TextView musicAuthor;
		private PlayingAnimationBar log;
	}
	/**
	 * Only changes the flag, so the owner must refresh the list for existing rows to change.
	 */
	public void setPlayed(boolean isPlayed){
		this.isPlayed = isPlayed;
	}
}

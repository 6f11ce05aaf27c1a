/*
 * Shows Song rows with a 1-based number, name, artist and formatted duration. It also implements
 * SectionIndexer so that fast scrolling over "#" and A–Z jumps to the first song whose stored name
 * initial matches. Unless isPlayed is true, the row whose position equals the static
 * MainActivity.play_id is marked as playing: its number is hidden, the animation bar and theme
 * background are shown, and the animation follows the activity's media player. The context must be
 * a MainActivity, because the constructor casts it.
 */
package com.jalbebex.jbsmartpro;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalbebex.widget.PlayingAnimationBar;

import java.util.List;

public class IndexedMusicAdapter extends BaseAdapter implements SectionIndexer{
	private LayoutInflater inflater;
	private List<Song> list;
	private boolean isPlayed = false;
	private MainActivity mainActivity;
	/**
	 * Index 0, "#", stands for names starting with a digit. Indexes 1 to 26 are A to Z, so section
	 * 3 means 'C'.
	 */
	private String  mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ"; 
	public IndexedMusicAdapter(Context context,List<Song> list,boolean isPlayed){
		this.list=list;
		this.inflater=LayoutInflater.from(context);
		this.isPlayed = isPlayed;
		// Throws ClassCastException if the context is not a MainActivity.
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
	public int getPositionForSection(int section) {  
        // Searches from the requested section downward, so a letter with no songs falls back to
        // the nearest earlier section that has one. Example: with no 'C' songs and the first 'B'
        // song at position 5, section 3 finds nothing, then i=2 matches at j=5, and the method
        // returns 5.
        for (int i = section ; i >= 0; i--)   
        {  
            for (int j = 0; j < this.getCount(); j++)  
            {  
                // The "#" section matches any song whose initial is one of the digits 0 to 9.
                if (i == 0)  
                {  
                    for (int k = 0; k <= 9; k++)  
                    {  
                        if (String.valueOf((((Song) getItem(j)).getNameChar())).equalsIgnoreCase(  
                                String.valueOf(k)))  
                        {  
                            return j;  
                        }  
                    }  
                } else  
                {  
                    // Turning both chars into Strings lets equalsIgnoreCase match a lowercase
                    // initial against the uppercase section letter.
                    if (String.valueOf((((Song) getItem(j)).getNameChar()) ).equalsIgnoreCase(  
                            String.valueOf(mSections.charAt(i))))  
                    {  
                        return j;  
                    }  
                }  
            }  
        }  
        // Reached only when no song matches the requested section or any section before it, so the
        // list jumps to the top.
        return 0;  
    }  

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		// Builds one-character labels in the same order as mSections, so label i corresponds to
		// section i in getPositionForSection.
		String[] sections = new String[mSections.length()];  
        for (int i = 0; i < mSections.length(); i++)  
            sections[i] = String.valueOf(mSections.charAt(i));  
        return sections;  
    }  
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IndexedMusicViewHolder holder;
		if (convertView==null) {
			convertView=inflater.inflate(LayoutIds.music_list_item, null);
			holder=new IndexedMusicViewHolder();
			holder.musicIndex = (TextView) convertView.findViewById(IdRes.music_list_index);
			holder.musicName = (TextView) convertView.findViewById(IdRes.music_list_musicName);
			holder.musicAuthor = (TextView) convertView.findViewById(IdRes.music_list_author);
			holder.musicTime = (TextView) convertView.findViewById(IdRes.music_list_time);
			holder.log = (PlayingAnimationBar) convertView.findViewById(IdRes.music_item_log);
			convertView.setTag(holder);
		} else {
			holder = (IndexedMusicViewHolder) convertView.getTag();
		}
		Song song = list.get(position);
		// Position 0 shows "1".
		holder.musicIndex.setText(""+(position+1));
		holder.musicName.setText(song.getMusicName());
		holder.musicAuthor.setText(song.getMusicArtist());
		// The duration is stored in milliseconds and formatted by Song.showTime, for example
		// 185000 gives "03:05".
		holder.musicTime.setText(Song.showTime(song.getMusicDuration()));
		// With isPlayed true, the row keeps whatever visibility and background the recycled view
		// had before, and no playing mark is applied.
		if (isPlayed) {
			return convertView;
		}
		// Compares the row position with the static play index kept on MainActivity.
		if (position == MainActivity.play_id) {
			holder.musicIndex.setVisibility(View.GONE);
			holder.log.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(parent.getContext().getResources().getColor(ColorIds.theme_color));
			// The bar stays visible on the current song but only animates while the player is
			// actually playing, so a paused song shows a still bar.
			if (mainActivity.mMediaPlayer.isPlaying()) {
				holder.log.setPlayAnimation(true);
			} else{
				holder.log.setPlayAnimation(false);
			}
		} else {
			// Resets the playing-row changes, because this view may be a recycled former playing
			// row.
			holder.musicIndex.setVisibility(View.VISIBLE);
			holder.log.setVisibility(View.GONE);
			convertView.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}
	private class IndexedMusicViewHolder{
		private TextView musicIndex;
		private TextView musicName;
		private TextView musicAuthor;
		private TextView musicTime;
		private PlayingAnimationBar log;
	}

}

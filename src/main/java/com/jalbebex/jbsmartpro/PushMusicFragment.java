/*
 * Shows the song list held by MainActivity together with a mini player bar (title, artist, album
 * art, progress bar and play/pause button) and a sound-effect toggle sheet. Playback itself stays
 * in MainActivity: this fragment reads mMediaPlayer, musicList and the static play_id, and drives
 * playback through playMusic. onCreateView must run before the other callbacks, because it sets
 * mainActivity and every view field they use. MainActivity calls back through the album-change and
 * play-state listeners registered there. The toggles write the shared mDaeChoose flags and send
 * them as one byte through the static mBluzManager whenever it is non-null.
 */
package com.jalbebex.jbsmartpro;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalbebex.indexlistview.IndexableListView;
import com.jalbebex.jbsmartpro.MainActivity.AlbumChangeListener;
import com.jalbebex.jbsmartpro.MainActivity.PlayStateListener;
import com.jalbebex.myswitch.ToggleButton;
import com.jalbebex.myswitch.ToggleButton.OnToggleChanged;
import com.jalbebex.widget.PlayPauseButton;
import com.listview.adapter.wrapper.simple.IndexedListAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PushMusicFragment extends Fragment {
	
	/**
	 * Set from getActivity() in onCreateView; every listener and lifecycle method reads player
	 * state and the song list through it, so none may run before that assignment.
	 */
	private MainActivity mainActivity;
	
	private IndexableListView indexableListView;
	/**
	 * Wraps an IndexedMusicAdapter built over mainActivity.musicList itself, so list positions are
	 * indexes into that list and are stored directly as play_id.
	 */
	private IndexedListAdapter musicListAdapter;
	
	private TextView musicName,musicAuthor;
	
	private ImageView im_Album;
	
	private ProgressBar mProgress;
	private PlayPauseButton mPlayPause;
	private View playPauseWrapper;
	
	private ImageView pushListEditButtonImage;
	/**
	 * Flips the icon and starts its animation before telling the player, so the button responds at
	 * once; the mode passed to playMusic is then chosen by whether the player is playing at the
	 * time of the click.
	 */
	private final OnClickListener mPlayPauseListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(!mPlayPause.isPlayed()){
				mPlayPause.setPlayed(true);
			}else{
				mPlayPause.setPlayed(false);
			}
			mPlayPause.startAnimation();
			if(mainActivity.mMediaPlayer != null && mainActivity.mMediaPlayer.isPlaying()){
				mainActivity.playMusic(1);
			}else{
				mainActivity.playMusic(0);
			}
		}
	};
	/**
	 * Opens the full player screen in R.id.fragment_content and adds it to the back stack, so Back
	 * returns here; commitAllowingStateLoss avoids the exception a plain commit raises after the
	 * activity has saved its state.
	 */
	private final OnClickListener mLayoutListener = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			FragmentTransaction fragmentTransaction = mainActivity.getFragmentManager().beginTransaction()
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			fragmentTransaction.replace(R.id.fragment_content, new MusicPlayStateFragment()).addToBackStack(null).commitAllowingStateLoss();
		}
	};
	/**
	 * Progress loop: copies the player position into the bar, then reposts itself every 1000 ms
	 * while the player is playing; once playback stops it removes itself and the loop ends until
	 * something posts it again.
	 */
	private Runnable mUpdateProgress =  new Runnable() {
		public void run() {
			final int curr = mainActivity.mMediaPlayer.getCurrentPosition();
			mProgress.setProgress(curr);
			if(mainActivity.mMediaPlayer != null && mainActivity.mMediaPlayer.isPlaying()){
				mProgress.postDelayed(mUpdateProgress, 1000);
			}else{
				mProgress.removeCallbacks(this);
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_music_push, container, false);
		// Every field and listener below depends on this cast; the fragment works only inside
		// MainActivity.
		mainActivity = (MainActivity) getActivity();
		indexableListView = (IndexableListView) view.findViewById(R.id.index_music_listview);
		mPlayPause = (PlayPauseButton) view.findViewById(R.id.play_pause);
		playPauseWrapper = view.findViewById(R.id.play_pause_wrapper);
		playPauseWrapper.setOnClickListener(mPlayPauseListener);
		musicName = (TextView) view.findViewById(R.id.list_music_name);
		musicAuthor = (TextView) view.findViewById(R.id.list_music_author);
		im_Album = (ImageView) view.findViewById(R.id.im_pic);
		mProgress = (ProgressBar) view.findViewById(R.id.song_progress_normal);
		mPlayPause.setColor(Color.WHITE);
		view.findViewById(R.id.music_play_state_layout).setOnClickListener(mLayoutListener);
		final IndexedMusicAdapter musicAdapter = new IndexedMusicAdapter(mainActivity, mainActivity.musicList, false);
		musicListAdapter = new IndexedListAdapter(musicAdapter);
		musicListAdapter.setListView(indexableListView);
		indexableListView.setAdapter(musicListAdapter);
		indexableListView.setFastScrollEnabled(true);
		indexableListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped row index becomes the current song, e.g. tapping row 3 plays
				// musicList.get(3); notifyDataSetChanged lets the list redraw against the new
				// play_id.
				MainActivity.play_id = position;
				mainActivity.playMusic(4);
				musicListAdapter.notifyDataSetChanged();
				// The Handler is created on the UI thread here, so the switch to the player screen
				// runs there 300 ms after the tap instead of inside the click itself.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						FragmentTransaction fragmentTransaction = mainActivity.getFragmentManager().beginTransaction()
								.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
						fragmentTransaction.replace(R.id.fragment_content, new MusicPlayStateFragment()).addToBackStack(null).commitAllowingStateLoss();
					}
				}, 300);
			}
		});
		// Loads art for whichever album id MainActivity reports, using the same placeholder, error
		// image and centre-crop sizing as onResume and onViewCreated.
		mainActivity.setAlbumBitMapChangeListener(new AlbumChangeListener() {
			
			@Override
			public void onAlbumChangle(long albumid) {
				RequestCreator request = Picasso.with(mainActivity).load(Song.getAlbumArtUri(albumid));
				request.placeholder(R.drawable.ic_empty_music);
				request.error(R.drawable.ic_empty_music);
				request.centerCrop();
				// imageSize holds a dimension resource id, not pixels; resizeDimen looks up the
				// actual size from it.
				int imageSize = R.dimen.music_album_width;
				request.resizeDimen(imageSize, imageSize);
				request.into(im_Album);
			}
		});
		// Runs on each play-state change. The bar maximum is reset from the current song's
		// duration so position and maximum share one unit. Title, artist and a fresh progress loop
		// are set only when playing and animation is true; updateState runs whenever playing; the
		// list always refreshes.
		mainActivity.setMainMusicPlayerSateChangleListener(new PlayStateListener() {
			@Override
			public void onSateChange(boolean animation) {
				mProgress.setMax((int) mainActivity.musicList.get(MainActivity.play_id).getMusicDuration());
				if(mainActivity.mMediaPlayer != null && mainActivity.mMediaPlayer.isPlaying()){
					if(animation){
						musicName.setText(mainActivity.musicList.get(MainActivity.play_id).getMusicName());
						musicAuthor.setText(mainActivity.musicList.get(MainActivity.play_id).getMusicArtist());
						mProgress.postDelayed(mUpdateProgress, 10);
					}
					
					updateState();
				}
				musicListAdapter.notifyDataSetChanged();
			}
		});
		// If a song is already playing when the view is built, the progress loop is started here,
		// since no state change may arrive to start it.
		if(mainActivity.mMediaPlayer != null && mainActivity.mMediaPlayer.isPlaying()){
			mProgress.postDelayed(mUpdateProgress, 10);
		}
		return view;
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes title, artist, art and button from play_id only once a player exists; before
		// that, onViewCreated's text is left as is.
		if(mainActivity.mMediaPlayer != null){
			musicName.setText(mainActivity.musicList.get(MainActivity.play_id).getMusicName());
			musicAuthor.setText(mainActivity.musicList.get(MainActivity.play_id).getMusicArtist());
			RequestCreator request = Picasso.with(mainActivity).load(Song.getAlbumArtUri(mainActivity.musicList.get(MainActivity.play_id).getAlbumID()));
			request.placeholder(R.drawable.ic_empty_music);
			request.error(R.drawable.ic_empty_music);
			request.centerCrop();
			int imageSize = R.dimen.music_album_width;
			request.resizeDimen(imageSize, imageSize);
			request.into(im_Album);
			updateState();
		}
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// An empty song list skips the whole header fill, leaving the layout's defaults.
		if(mainActivity.musicList.size() != 0){
			// A player plus a play_id above 0 shows the current song and sets the bar maximum;
			// when play_id is 0 or no player exists, the first song is shown and the progress loop
			// is not started here.
			if(mainActivity.mMediaPlayer != null && MainActivity.play_id > 0){
				mProgress.setMax((int) mainActivity.musicList.get(MainActivity.play_id).getMusicDuration());
				if(mainActivity.mMediaPlayer.isPlaying()){
					mProgress.postDelayed(mUpdateProgress, 1000);
				}
				musicName.setText(mainActivity.musicList.get(MainActivity.play_id).getMusicName());
				musicAuthor.setText(mainActivity.musicList.get(MainActivity.play_id).getMusicArtist());
				RequestCreator request = Picasso.with(mainActivity).load(Song.getAlbumArtUri(mainActivity.musicList.get(MainActivity.play_id).getAlbumID()));
				request.placeholder(R.drawable.ic_empty_music);
				request.error(R.drawable.ic_empty_music);
				request.centerCrop();
				int imageSize = R.dimen.music_album_width;
				request.resizeDimen(imageSize, imageSize);
				request.into(im_Album);
			}else{
				musicName.setText(mainActivity.musicList.get(0).getMusicName());
				musicAuthor.setText(mainActivity.musicList.get(0).getMusicArtist());
				RequestCreator request = Picasso.with(mainActivity).load(Song.getAlbumArtUri(mainActivity.musicList.get(0).getAlbumID()));
				request.placeholder(R.drawable.ic_empty_music);
				request.error(R.drawable.ic_empty_music);
				request.centerCrop();
				int imageSize = R.dimen.music_album_width;
				request.resizeDimen(imageSize, imageSize);
				request.into(im_Album);
			}
		}
		// Back pops the fragment back stack rather than finishing the activity.
		view.findViewById(R.id.music_back_Button_Image).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getFragmentManager().popBackStack();
			}
		});
		pushListEditButtonImage = (ImageView) view.findViewById(R.id.music_eqset_Image);
		pushListEditButtonImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showEQPopView();
			}
		});
	}
	
	/**
	 * Brings the button in line with the player; the early returns skip the animation when the
	 * icon already matches, so repeated calls do not replay it.
	 */
	public void updateState(){
		if(mainActivity.mMediaPlayer != null && mainActivity.mMediaPlayer.isPlaying()){
			if(mPlayPause.isPlayed()){
				return;
			}
			mPlayPause.setPlayed(true);
			mPlayPause.startAnimation();
		}else{
			if(!mPlayPause.isPlayed()){
				return;
			}
			mPlayPause.setPlayed(false);
			mPlayPause.startAnimation();
		}
	}
	
	/**
	 * Builds the sound-effect sheet each time it is opened. Its toggles start from
	 * mainActivity.mDaeChoose and isOpenDea, and each change is sent to the device at once.
	 */
	private void showEQPopView() {
		View eqPopView = LayoutInflater.from(mainActivity).inflate(R.layout.eq_setting_popview, null);
		final ToggleButton open = (ToggleButton) eqPopView.findViewById(R.id.eq_toggle_open);
		final ToggleButton toggleButton_01 = (ToggleButton) eqPopView.findViewById(R.id.eq_toggle_01);
		final ToggleButton toggleButton_02 = (ToggleButton) eqPopView.findViewById(R.id.eq_toggle_02);
		final ToggleButton toggleButton_03 = (ToggleButton) eqPopView.findViewById(R.id.eq_toggle_03);
		final ToggleButton toggleButton_04 = (ToggleButton) eqPopView.findViewById(R.id.eq_toggle_04);
		final ToggleButton toggleButton_05 = (ToggleButton) eqPopView.findViewById(R.id.eq_toggle_05);
		final ToggleButton toggleButton_06 = (ToggleButton) eqPopView.findViewById(R.id.eq_toggle_06);
		// Toggle-to-flag mapping: buttons 01 to 06 use mDaeChoose indexes 0, 1, 4, 5, 6 and 7;
		// indexes 2 and 3 have no button.
		if(mainActivity.mDaeChoose[0]){
			toggleButton_01.setToggleOn();
		}else{
			toggleButton_01.setToggleOff();
		}
		if(mainActivity.mDaeChoose[1]){
			toggleButton_02.setToggleOn();
		}else{
			toggleButton_02.setToggleOff();
		}
		if(mainActivity.mDaeChoose[4]){
			toggleButton_03.setToggleOn();
		}else{
			toggleButton_03.setToggleOff();
		}
		if(mainActivity.mDaeChoose[5]){
			toggleButton_04.setToggleOn();
		}else{
			toggleButton_04.setToggleOff();
		}
		if(mainActivity.mDaeChoose[6]){
			toggleButton_05.setToggleOn();
		}else{
			toggleButton_05.setToggleOff();
		}
		if(mainActivity.mDaeChoose[7]){
			toggleButton_06.setToggleOn();
		}else{
			toggleButton_06.setToggleOff();
		}
		// The six effect toggles can be used only while the master toggle is on; the same rule is
		// applied again in the master toggle's handler.
		if(mainActivity.isOpenDea){
			open.setToggleOn();
			toggleButton_01.setEnabled(true);
			toggleButton_02.setEnabled(true);
			toggleButton_03.setEnabled(true);
			toggleButton_04.setEnabled(true);
			toggleButton_05.setEnabled(true);
			toggleButton_06.setEnabled(true);
		}else{
			open.setToggleOff();
			toggleButton_01.setEnabled(false);
			toggleButton_02.setEnabled(false);
			toggleButton_03.setEnabled(false);
			toggleButton_04.setEnabled(false);
			toggleButton_05.setEnabled(false);
			toggleButton_06.setEnabled(false);
		}
		// Each effect toggle stores its flag, clears indexes 2 and 3, packs the whole array into
		// one byte and sends it. For example, switching button 03 on sets index 4 true and 2 and 3
		// false before packing, whatever they held before.
		toggleButton_01.setOnToggleChanged(new OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				mainActivity.mDaeChoose[0] = on;
				mainActivity.mDaeChoose[2] = false;
				mainActivity.mDaeChoose[3] = false;
				// The byte is built from the full shared array, so flags set earlier by other
				// toggles are sent along with this change.
				byte data = ByteUtils.BitToByte(mainActivity.mDaeChoose);
				if(MainActivity.mBluzManager != null){
					MainActivity.mBluzManager.setDAEOption(data);
				}
			}
		});
		toggleButton_02.setOnToggleChanged(new OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				mainActivity.mDaeChoose[1] = on;
				mainActivity.mDaeChoose[2] = false;
				mainActivity.mDaeChoose[3] = false;
				byte data = ByteUtils.BitToByte(mainActivity.mDaeChoose);
				if(MainActivity.mBluzManager != null){
					MainActivity.mBluzManager.setDAEOption(data);
				}
			}
		});
		toggleButton_03.setOnToggleChanged(new OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				mainActivity.mDaeChoose[4] = on;
				mainActivity.mDaeChoose[2] = false;
				mainActivity.mDaeChoose[3] = false;
				byte data = ByteUtils.BitToByte(mainActivity.mDaeChoose);
				if(MainActivity.mBluzManager != null){
					MainActivity.mBluzManager.setDAEOption(data);
				}
			}
		});
		toggleButton_04.setOnToggleChanged(new OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				mainActivity.mDaeChoose[5] = on;
				mainActivity.mDaeChoose[2] = false;
				mainActivity.mDaeChoose[3] = false;
				byte data = ByteUtils.BitToByte(mainActivity.mDaeChoose);
				if(MainActivity.mBluzManager != null){
					MainActivity.mBluzManager.setDAEOption(data);
				}
			}
		});
		toggleButton_05.setOnToggleChanged(new OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				mainActivity.mDaeChoose[6] = on;
				mainActivity.mDaeChoose[2] = false;
				mainActivity.mDaeChoose[3] = false;
				byte data = ByteUtils.BitToByte(mainActivity.mDaeChoose);
				if(MainActivity.mBluzManager != null){
					MainActivity.mBluzManager.setDAEOption(data);
				}
			}
		});
		toggleButton_06.setOnToggleChanged(new OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				mainActivity.mDaeChoose[7] = on;
				mainActivity.mDaeChoose[2] = false;
				mainActivity.mDaeChoose[3] = false;
				byte data = ByteUtils.BitToByte(mainActivity.mDaeChoose);
				if(MainActivity.mBluzManager != null){
					MainActivity.mBluzManager.setDAEOption(data);
				}
			}
		});
		// Enables or disables all six effect toggles and sends EQ mode 2 when on and 0 when off;
		// the device calls are skipped when no manager is connected.
		open.setOnToggleChanged(new OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if(on){
					toggleButton_01.setEnabled(true);
					toggleButton_02.setEnabled(true);
					toggleButton_03.setEnabled(true);
					toggleButton_04.setEnabled(true);
					toggleButton_05.setEnabled(true);
					toggleButton_06.setEnabled(true);
					if(MainActivity.mBluzManager != null){
						MainActivity.mBluzManager.setDAEEQMode(2);
					}
				}else{
					toggleButton_01.setEnabled(false);
					toggleButton_02.setEnabled(false);
					toggleButton_03.setEnabled(false);
					toggleButton_04.setEnabled(false);
					toggleButton_05.setEnabled(false);
					toggleButton_06.setEnabled(false);
					if(MainActivity.mBluzManager != null){
						MainActivity.mBluzManager.setDAEEQMode(0);
					}
				}
			}
		});
		// Bottom sheet that slides in and out from the bottom and can be dismissed by the user.
		DialogPlusBuilder builder = DialogPlus.newDialog(mainActivity);
		builder.setCancelable(true);
		builder.setGravity(Gravity.BOTTOM);
		builder.setContentHolder(new ViewHolder(eqPopView));
		builder.setInAnimation(R.anim.slide_in_bottom);
		builder.setOutAnimation(R.anim.slide_out_bottom);
		// Clicks the dialog reports for a toggle's view are turned into a toggle() call on that
		// button, which then runs the handler set above.
		builder.setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {
			@Override
			public void onClick(DialogPlus dialog, View view) {
				ToggleButton toggle = null;
				switch (view.getId()) {
				case R.id.eq_toggle_open:
					toggle = open;
					break;
				case R.id.eq_toggle_01:
					toggle = toggleButton_01;
					break;
				case R.id.eq_toggle_02:
					toggle = toggleButton_02;
					break;
				case R.id.eq_toggle_03:
					toggle = toggleButton_03;
					break;
				case R.id.eq_toggle_04:
					toggle = toggleButton_04;
					break;
				case R.id.eq_toggle_05:
					toggle = toggleButton_05;
					break;
				case R.id.eq_toggle_06:
					toggle = toggleButton_06;
					break;
				// Any other view id returns here, so toggle is never null when toggle() is called.
				default:
					return;
				}
				toggle.toggle();
			}
		});
		builder.create().show();
	}
}

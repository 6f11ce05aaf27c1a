/*
 * Shows the now-playing screen for the player held by MainActivity, with the track title, elapsed
 * and total time, a progress bar, a rotating album cover, a play mode toggle and a volume bar. The
 * fragment keeps no playback state of its own: it reads the media player, track list, play index
 * and mode from the activity and sends actions back through playMusic codes and the shared volume
 * manager. The activity calls it back through two listeners, one for album changes and one for
 * play state changes. A Handler runnable refreshes the progress once per second while it is
 * posted.
 */
package com.jalbebex.jbsmartpro;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbebex.jbsmartpro.musiclist.MusicListDialog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

public class MusicPlayStateFragment extends Fragment implements View.OnClickListener{
	
	private ImageButton playImageButton;
	private TextView musicName;
	private TextView playCurrentTime;
	private TextView playTotalTime;
	private CircleImageView im_Album;
	private FrameLayout im_Album2;
	/**
	 * Set in onCreateView, so every later callback assumes the host is a MainActivity and reads
	 * its player and list through this reference.
	 */
	private MainActivity mMainActivity;
	private Animation operatingAnim;
	
	private int loopID=0;
	/**
	 * Kept as a field so that onResume can register it again after onPause has unregistered it.
	 */
	private MainActivity.AlbumChangeListener albumChangeListener;
	
	private SeekBar seekBarView; //播放进度
	private SeekBar mSeekBar;//音量调节（0-31）
	
	private TextView modeView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(LayoutIds.fragment_music_play_copy, container, false);
		mMainActivity=(MainActivity)getActivity();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Ends the once-per-second refresh chain, which would otherwise keep reposting itself
		// after the views are gone.
		handler.removeCallbacks(runnable);
		mMainActivity.setMainMusicPlayerSateChangleListener(null);
		System.out.println("测试onDestroyView：销毁");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// While paused the fragment stops taking album change callbacks; onResume registers the
		// same listener again.
		mMainActivity.setAlbumBitMapChangeListener(null);
		System.out.println("测试onPause：暂停");
	}

	@Override
	public void onResume() {
		super.onResume();
		mMainActivity.setAlbumBitMapChangeListener(albumChangeListener);
		System.out.println("测试onResume：恢复");
		// With no player there is nothing to show, so title, button and progress keep whatever
		// they held before.
		if(mMainActivity.mMediaPlayer!=null){
			musicName.setText(mMainActivity.musicList.get(MainActivity.play_id).getMusicName()+" - "+mMainActivity.musicList.get(MainActivity.play_id).getMusicArtist());
			if(mMainActivity.mMediaPlayer.isPlaying()){
				playImageButton.setBackgroundResource(DrawableIds.btn_play_dark);
				System.out.println("测试onResume：播放");
				// Removing before posting keeps a single refresh chain, even if onResume runs
				// while a chain is already posted.
				handler.removeCallbacks(runnable);
				handler.post(runnable);
				startRotateAnimation();
			}else{
				playImageButton.setBackgroundResource(DrawableIds.btn_pause_dark);
				System.out.println("测试onResume：暂停");
				// When paused, the progress is drawn once, because the runnable is not posted from
				// this branch.
				setMusicProgress();
			}
		}
		// 0 = loop, 1 = random, 2 = single track
		switch (mMainActivity.isRandom) {
		case 0:
			modeView.setText("循环播放");
			modeView.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(DrawableIds.btn_circle),null,null);
			break;
		case 1:
			modeView.setText("随机播放");
			modeView.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(DrawableIds.btn_listing),null,null);
			break;
		case 2:
			modeView.setText("单曲播放");
			modeView.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(DrawableIds.btn_repeatone),null,null);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		System.out.println("测试onViewCreated：创建view");
		view.findViewById(IdRes.tv_music_list).setOnClickListener(this);
		view.findViewById(IdRes.img_back).setOnClickListener(this);
		//音量
		showSoundPopWind(view);
		//播放
		playImageButton=(ImageButton)view.findViewById(IdRes.music_play);
		playImageButton.setOnClickListener(this);
		//音乐名
		musicName=(TextView)view.findViewById(IdRes.main_music_musicName);
		//时间
		playCurrentTime=(TextView)view.findViewById(IdRes.play_current_time);
		playTotalTime=(TextView)view.findViewById(IdRes.play_total_time);
		//專輯
		im_Album=(CircleImageView)view.findViewById(IdRes.im_amble);
		im_Album2=(FrameLayout)view.findViewById(IdRes.im_amble2);
		//状态切换
		modeView=(TextView)view.findViewById(IdRes.play_mode_ieView);
		modeView.setOnClickListener(this);
		view.findViewById(IdRes.music_rewind).setOnClickListener(this);
		view.findViewById(IdRes.music_foward).setOnClickListener(this);
		//进度条调节
		seekBarView=(SeekBar)view.findViewById(IdRes.play_seekbar);
		//初始化数据
		if(mMainActivity.musicList.size()!=0){
			musicName.setText(mMainActivity.musicList.get(0).getMusicName()+" - "+mMainActivity.musicList.get(0).getMusicArtist());
		}
		albumChangeListener=new MainActivity.AlbumChangeListener() {
			@Override
			public void onAlbumChangle(long albumId) {
				//専輯圖片
				RequestCreator rc=Picasso.with(mMainActivity).load(Song.getAlbumArtUri(albumId));
				rc.placeholder(DrawableIds.ic_empty_music);
				rc.error(DrawableIds.ic_empty_music);
				rc.into(im_Album,new Callback() {
					@Override
					public void onSuccess() {
						// The border width is set on both success and error, so the placeholder
						// gets the same border as a loaded cover.
						im_Album.setBorderWidth((int)getResources().getDimension(DimenIds.color_view_width));
					}
					@Override
					public void onError() {
						im_Album.setBorderWidth((int)getResources().getDimension(DimenIds.color_view_width));
					}
				});
			}
		};
		// Registered here at view creation, and again in each onResume, so album changes reach the
		// cover while the fragment is visible.
		mMainActivity.setAlbumBitMapChangeListener(albumChangeListener);
		//进度条
		seekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeking only takes effect while playing; a drag made while paused moves the bar
				// but not the playback position.
				if(mMainActivity.mMediaPlayer==null)return;
				if(mMainActivity.mMediaPlayer.isPlaying()){
					seekBarView.setProgress(seekBar.getProgress());
					// The bar runs from 0 to 100 percent, so progress 40 on a 200000 ms track
					// seeks to 40*200000/100 = 80000 ms.
					int seekto=seekBar.getProgress()*mMainActivity.mMediaPlayer.getDuration()/100;
					mMainActivity.mMediaPlayer.seekTo(seekto);
					mMainActivity.mMediaPlayer.start();
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			}
		});
		//音乐播放状态
		mMainActivity.setMainMusicPlayerSateChangleListener(new MainActivity.PlayStateListener() {
			@Override
			public void onSateChange(boolean isChangeMusic) {
				// The icon rule matches the rest of the class: btn_play_dark while playing and
				// btn_pause_dark otherwise. The title changes only when the callback reports a new
				// track.
				if(mMainActivity.mMediaPlayer!=null&&mMainActivity.mMediaPlayer.isPlaying()){
					if(isChangeMusic)musicName.setText(mMainActivity.musicList.get(MainActivity.play_id).getMusicName()+" - "+mMainActivity.musicList.get(MainActivity.play_id).getMusicArtist());
					playImageButton.setBackgroundResource(DrawableIds.btn_play_dark);
					System.out.println("测试setMainMusicPlayerSateChangleListener：播放");
					handler.removeCallbacks(runnable);
					handler.post(runnable);
					startRotateAnimation();
				}else{
					// On pause the refresh chain stops and the cover stops turning; clearAnimation
					// also drops the end state kept by setFillAfter.
					handler.removeCallbacks(runnable);
					playImageButton.setBackgroundResource(DrawableIds.btn_pause_dark);
					System.out.println("测试setMainMusicPlayerSateChangleListener：暂停");
					im_Album2.clearAnimation();
				}
			}
		});
		// The cover is loaded here only if music is already playing when the view is built; later
		// covers arrive through albumChangeListener.
		if(mMainActivity.mMediaPlayer!=null){
			if(mMainActivity.mMediaPlayer.isPlaying()){
				RequestCreator rc=Picasso.with(mMainActivity).load(Song.getAlbumArtUri(mMainActivity.musicList.get(MainActivity.play_id).getAlbumID()));
				rc.placeholder(DrawableIds.ic_empty_music);
				rc.error(DrawableIds.ic_empty_music);
				rc.into(im_Album,new Callback() {
					@Override
					public void onSuccess() {
						im_Album.setBorderWidth((int)getResources().getDimension(DimenIds.color_view_width));
					}
					@Override
					public void onError() {
						im_Album.setBorderWidth((int)getResources().getDimension(DimenIds.color_view_width));
					}
				});
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==IdRes.music_play){
			// The play button passes code 1 if the player is currently playing and code 0
			// otherwise, then swaps the button background right away without waiting for the state
			// callback.
			boolean mstate=mMainActivity.mMediaPlayer!=null&&mMainActivity.mMediaPlayer.isPlaying();
			if(mstate){
				mMainActivity.playMusic(1);
				playImageButton.setBackgroundResource(DrawableIds.btn_pause_dark);
                System.out.println("测试：暂停");
			}else{
				mMainActivity.playMusic(0);
				playImageButton.setBackgroundResource(DrawableIds.btn_play_dark);
				System.out.println("测试：播放");
			}
		}else if(v.getId()==IdRes.music_foward){
			// Forward and rewind send codes 5 and 6. The title and cover then change only through
			// the activity's listeners.
			mMainActivity.playMusic(5);
		}else if(v.getId()==IdRes.music_rewind){
			mMainActivity.playMusic(6);
		}else if(v.getId()==IdRes.play_mode_ieView){
			// cycle through loop, random and single-track modes
			loopID=mMainActivity.isRandom+1;
			switch (loopID%3) {
			case 0:
				modeView.setText("循环播放");
				modeView.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(DrawableIds.btn_circle),null,null);
				mMainActivity.isRandom=0;
				break;
			case 1:
				modeView.setText("随机播放");
				modeView.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(DrawableIds.btn_listing),null,null);
				mMainActivity.isRandom=1;
				break;
			case 2:
				modeView.setText("单曲播放");
				modeView.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(DrawableIds.btn_repeatone),null,null);
				mMainActivity.isRandom=2;
				break;
			default:
				break;
			}
		} else if (v.getId()==IdRes.tv_music_list) {
			// The dialog gets the activity's own list, so it shows the same tracks that play_id
			// indexes.
			MusicListDialog mListDialog=new MusicListDialog(mMainActivity, mMainActivity.musicList);
			mListDialog.show();
		} else if (v.getId()==IdRes.img_back) {
			getFragmentManager().popBackStack();
		}
	}
	
	private void showSoundPopWind(View view) {
		if (MainActivity.mBluzManager==null) {
    		Toast.makeText(mMainActivity, StringIds.nolink, Toast.LENGTH_SHORT).show();
			return;
		}
		mSeekBar=(SeekBar)view.findViewById(IdRes.pop_sound_seekbar);
		// The bar spans 0 to 31, and its start value is the activity's currentSound.
		mSeekBar.setMax(31);
		mSeekBar.setProgress(mMainActivity.currentSound);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (MainActivity.mBluzManager!=null) {
					// The volume is sent only when the drag ends, not on each step. The manager is
					// checked again because it may have become null since setup.
					MainActivity.mBluzManager.setVolume(seekBar.getProgress());
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		
			}
		});
	}
	
	private Handler handler=new Handler();
	/**
	 * After each run the runnable posts itself again 1000 ms later, whether or not music is
	 * playing. Only removeCallbacks in onDestroyView or in the pause branch of the state listener
	 * stops it.
	 */
	private Runnable runnable=new Runnable() {
		@Override
		public void run() {
			boolean mstate=mMainActivity.mMediaPlayer!=null&&mMainActivity.mMediaPlayer.isPlaying();
			if(mstate)setMusicProgress();
			handler.postDelayed(runnable, 1000);
		}
	};
	
	private void setMusicProgress(){
		int duration=mMainActivity.mMediaPlayer.getCurrentPosition();
		int alltime=mMainActivity.mMediaPlayer.getDuration();
		// The position is turned into a 0–100 percent value; for example 30000 ms into a 120000 ms
		// track gives 30000*100/120000 = 25.
		int progress=duration*100/alltime;
		String songCurrentPosition=Song.showTime(duration);
		String songDuration=Song.showTime(alltime);
		playCurrentTime.setText(songCurrentPosition);
		playTotalTime.setText(songDuration);
		seekBarView.setProgress(progress);	
	}	
	
	private void startRotateAnimation(){
		// The animation is loaded and given a linear interpolator once, then the same instance is
		// reused on each start.
		if(operatingAnim==null){
			operatingAnim = AnimationUtils.loadAnimation(getActivity(), AnimIds.tips);
			LinearInterpolator lin = new LinearInterpolator();  
			operatingAnim.setInterpolator(lin);
			operatingAnim.setFillAfter(true);
		}
		// Clearing first restarts the rotation from its start, so repeated play events do not
		// stack animations on the view.
		im_Album2.clearAnimation();
		im_Album2.startAnimation(operatingAnim);
	}
	
}

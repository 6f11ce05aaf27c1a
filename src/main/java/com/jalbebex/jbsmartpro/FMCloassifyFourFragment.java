/*
 * Player screen for a list of tracks handed in by setAlbum_id before it is shown; playback itself
 * runs in the activity's mPlayerManager and this fragment mirrors its state. While the view exists
 * it registers a PlaybackListener with the activity that updates cover, title, play button, seek
 * bar and times, and disables controls behind a progress dialog while buffering. onDestroyView
 * removes that listener again. play_id indexes list and follows sound switches, and the static
 * MainActivity.mXimaplay_id is kept in step so the list screen can restore its position. onResume
 * stops local music and redraws the current track when the stream is already playing.
 */
package com.jalbebex.jbsmartpro;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FMCloassifyFourFragment extends Fragment implements View.OnClickListener {
    private MainActivity mainActivity;
    private TextView musicName, currtime, totlatime;
    private CircleImageView im_Album;
    private ImageView nextImage, playImage, previousImage;
    private int play_id;
    private SeekBar mSeekBar;
    private Animation operatingAnim;
    private List<Track> list = null;
    private ProgressDialog progressDialog;

    /**
     * Called with false when buffering starts and true on onSoundPrepared or onBufferingStop, so
     * the buttons and seek bar stay unusable until the sound can play.
     */
    private void setBnEnable(boolean enable) {
        nextImage.setEnabled(enable);
        playImage.setEnabled(enable);
        previousImage.setEnabled(enable);
        mSeekBar.setEnabled(enable);
    }

    /**
     * One dialog is made lazily and reused; it is shown on buffering start and dismissed by
     * onSoundPrepared or onBufferingStop.
     */
    private void showDialogMothed() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mainActivity);
            progressDialog.setMessage(mainActivity.getResources().getString(R.string.card_music_loading));
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }

    /**
     * The animation is loaded once; the linear interpolator gives a steady spin speed and
     * fillAfter keeps the last frame. Clearing before starting lets the calls from onPlayStart and
     * onResume each restart a single animation.
     */
    private void startRotateAnimation() {
        if (operatingAnim == null) {
            operatingAnim = AnimationUtils.loadAnimation(mainActivity, R.anim.tips);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            operatingAnim.setFillAfter(true);
        }
        im_Album.clearAnimation();
        im_Album.startAnimation(operatingAnim);
    }

    @Override
    public void onClick(View view) {
        // Each button only asks the player to act; the icon and cover changes arrive back through
        // the listener callbacks such as onPlayStart and onPlayPause.
        if (view.getId() == R.id.music_rewind) {
            // 判断是否有上一首
            if (mainActivity.mPlayerManager.hasPreSound()) {

                mainActivity.mPlayerManager.playPre();
            }
        } else if (view.getId() == R.id.music_foward) {
            // 是否有下一首
            if (mainActivity.mPlayerManager.hasNextSound()) {
                // 如果有下一首播放
                mainActivity.mPlayerManager.playNext();

            }

        } else if (view.getId() == R.id.music_play) {
            // Toggles on the player's current state; the play button image is not changed here but
            // in the onPlayStart, onPlayPause and onPlayStop callbacks.
            if (mainActivity.mPlayerManager.isPlaying()) {
                mainActivity.mPlayerManager.pause();

            } else {
                mainActivity.mPlayerManager.play();
            }
        } else if (view.getId() == R.id.img_back) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fm_play_copy, container, false);
        view.findViewById(R.id.img_back).setOnClickListener(this);
        mainActivity = (MainActivity) getActivity();//获得主界面
        musicName = (TextView) view.findViewById(R.id.main_music_musicName);
        currtime = (TextView) view.findViewById(R.id.play_current_time);
        totlatime = (TextView) view.findViewById(R.id.play_total_time);
        // 获得所有按钮的id并添加监听
        nextImage = (ImageView) view.findViewById(R.id.music_foward);
        nextImage.setOnClickListener(this);
        previousImage = (ImageView) view.findViewById(R.id.music_rewind);
        previousImage.setOnClickListener(this);
        im_Album = (CircleImageView) view.findViewById(R.id.im_amble);
        playImage = (ImageView) view.findViewById(R.id.music_play);
        playImage.setOnClickListener(this);
        mSeekBar = (SeekBar) view.findViewById(R.id.play_seekbar);
        // The activity forwards player events to this listener until onDestroyView replaces it
        // with null.
        mainActivity.setOnmPlayerStatusListener(new PlaybackListener() {
            @Override
            public void onPlayStart() {//开始播放


                // Uses play_id, which onSoundSwitch updates, to pick the cover and title from
                // list; the rotation starts only after the cover loads successfully.
                com.squareup.picasso.RequestCreator creator = Picasso.with(mainActivity)
                        .load(list.get(play_id).getCoverUrlLarge());//加载图片

                creator.placeholder(R.drawable.ic_empty_music);
                creator.error(R.drawable.ic_empty_music);
                creator.into(im_Album, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                        im_Album.setBorderWidth(2);
                        startRotateAnimation();


                    }

                    @Override
                    public void onError() {

                    }
                });
                musicName.setText(list.get(play_id).getTrackTitle() + " - " + list.get(play_id).getAnnouncer()
                        .getNickname());
                playImage.setBackgroundResource(R.drawable.btn_play_dark);
                // Copies the static position into mXimaplayed_id, which the list screen reads when
                // the last played album matches its own.
                mainActivity.mXimaplayed_id = MainActivity.mXimaplay_id;
            }

            @Override
            public void onSoundPrepared() {
                setBnEnable(true);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSoundSwitch(PlayableModel playableModel, PlayableModel currSound) {
                // The passed currSound is replaced by the player's current sound; List.indexOf
                // finds the matching Track in list and gives -1 when it is not present.
                currSound = mainActivity.mPlayerManager.getCurrSound();
                if (currSound != null) {
                    if (currSound instanceof Track) {
                        Track track = (Track) currSound;

                        MainActivity.mXimaplay_id = list.indexOf(track);
                        play_id = list.indexOf(track);

                    }
                }


            }

            @Override
            public void onBufferingStart() {
                setBnEnable(false);
                showDialogMothed();
            }

            @Override
            public void onBufferingStop() {
                setBnEnable(true);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onBufferProgress(int i) {
                mSeekBar.setSecondaryProgress(i);
            }

            @Override
            public void onPlayProgress(int i, int i1) {
                // Converts position and duration into a percentage, e.g. 30000 of 120000 gives 25;
                // the multiply by 100 is done in int before the float division.
                mSeekBar.setProgress((int) ((float) (i * 100) / i1));
                currtime.setText(Song.showTime(i));
                totlatime.setText(Song.showTime(i1));
            }

            @Override
            public boolean onError(XmPlayerException e) {
                return false;
            }

            @Override
            public void onPlayPause() {
                // Pause and stop both halt the rotation and show the paused-state button image.
                im_Album.clearAnimation();
                playImage.setBackgroundResource(R.drawable.btn_pause_dark);
            }

            @Override
            public void onPlayStop() {
                im_Album.clearAnimation();
                playImage.setBackgroundResource(R.drawable.btn_pause_dark);
            }

            @Override
            public void onSoundPlayComplete() {

            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Remembers whether a change since the last seek came from a touch. Then only user drags
            // seek, not progress set by playback updates.
            boolean isFromUser = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    isFromUser = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isFromUser) {
                    // Seeks by the fraction progress / max, e.g. progress 40 with max 100 seeks to
                    // 0.4 of the track.
                    mainActivity.mPlayerManager.seekToByPercent((float) seekBar.getProgress() / seekBar.getMax());
                    isFromUser = false;
                }

            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();


        if (mainActivity.mMediaPlayer != null && mainActivity.mMediaPlayer.isPlaying()) {
            // 关闭本地音乐的播放
            mainActivity.playMusic(1);
        }
        // Redraws only when the stream is already playing, e.g. on return to this screen; unlike
        // onPlayStart the cover is resized to a dimension resource, and the rotation starts right
        // away instead of after the image loads.
        if (!list.isEmpty()) {
            if (mainActivity.mPlayerManager != null && mainActivity.mPlayerManager.isPlaying()) {
                com.squareup.picasso.RequestCreator creator = Picasso.with(mainActivity)
                        .load(list.get(play_id).getCoverUrlLarge());//加载图片

                creator.placeholder(R.drawable.ic_empty_music);
                int fm_image_four_image = R.dimen.fm_image_four_image;
                creator.resizeDimen(fm_image_four_image, fm_image_four_image);
                creator.error(R.drawable.ic_empty_music);
                creator.into(im_Album, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                        im_Album.setBorderWidth(2);

                    }

                    @Override
                    public void onError() {
                        im_Album.setBorderWidth(2);
                    }
                });
                musicName.setText(list.get(play_id).getTrackTitle() + " - " + list.get(play_id).getAnnouncer()
                        .getNickname());
                playImage.setBackgroundResource(R.drawable.btn_play_dark);
                startRotateAnimation();
            }
        }

    }

    /**
     * Must be called before the fragment is shown, because onResume and the listener read list and
     * play_id; the list reference passed in is kept as is.
     */
    public void setAlbum_id(List<Track> list, int position) {
        this.list = list;
        play_id = position;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view is torn down stops player events from updating this
        // fragment's released views.
        mainActivity.setOnmPlayerStatusListener(null);
        super.onDestroyView();
    }
}

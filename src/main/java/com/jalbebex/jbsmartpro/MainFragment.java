/*
 * Runs the home screen of a Bluetooth lamp-and-speaker app, working mostly on state held by the
 * owning MainActivity: the colour fields, the current device mode, the local MediaPlayer, the
 * network player manager and the static BluzManager connection. One click handler routes every
 * button, either swapping in another fragment on the shared content container, driving playback,
 * or packing a colour into a custom BluzManager command. A one-second Runnable on the fragment's
 * Handler and a PlaybackListener keep the seek bar, time labels and track text current, and
 * onResume re-derives the switch, connection and play icons. onCreate must store the activity
 * before onCreateView and onViewCreated read it.
 */
package com.jalbebex.jbsmartpro;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actions.ibluz.manager.BluzManager;
import com.example.administrator.btencryption.BTEncryption;

import java.util.Arrays;

public class MainFragment extends Fragment implements View.OnClickListener {

    private TextView mFmTV, mTinmerTV;     // 底部按钮
    private MainActivity mainActivity;
    private boolean isLight;  // 灯是否是开启状态
    private ImageView play_station;  // 播放键
    /**
     * Callback from the network player; built in onViewCreated and registered with the activity
     * both there and again in each onResume.
     */
    private PlaybackListener playerStatusListener;
    public TextView tv_link_bluz_name;  // 已连接的蓝牙灯
    private ImageButton onOrOff; // 开关
    private ImageView tv_back_button_image;  // 返回
    private TextView playCurrentTime, playTotalTime;
    private SeekBar seekBarView;
    /**
     * Created once in onViewCreated and reused, so repeated taps on the link button put the same
     * ConnectionFragment instance back into the container.
     */
    private ConnectionFragment connectionFragment;
    private RelativeLayout main_music_bg;  // 音乐界面背景控件
    private Handler handler = new Handler();  // 更新seekbar线程;
    private TextView tv_music_name;  // 音乐名
    private TextView tv_music_palyer;  // 歌手名

    /**
     * Progress ticker: it reposts itself every 1000 ms whether or not music is playing, so once
     * started it keeps running until onDestroyView removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Only the local MediaPlayer is polled here; network playback progress arrives through
            // playerStatusListener instead.
            if (mainActivity.mMediaPlayer != null && mainActivity.mMediaPlayer.isPlaying()) {
                int position = mainActivity.mMediaPlayer.getCurrentPosition();
                int duration = mainActivity.mMediaPlayer.getDuration();
                // Percent of the track in integer maths, matching the seek bar's 0..100 scale; for
                // example 45000 ms of 180000 ms gives 4500000 / 180000 = 25.
                int progress = position * 100 / duration;
                String s_playCurrentTime = Song.showTime(position);
                String s_playTotalTime = Song.showTime(duration);
                playCurrentTime.setText(s_playCurrentTime);
                playTotalTime.setText(s_playTotalTime);
                seekBarView.setProgress(progress);
                showMusicNameAndPlayer();
            }
            handler.postDelayed(runnable, 1000);
        }
    };
    private boolean isUS;  // 非中国大陆和台湾地区时为 true

    /**
     * Fills the two track labels from one of three sources, checked in order: the network player's
     * current track, the local music list at play_id, or placeholder text.
     */
    private void showMusicNameAndPlayer() {
        // The network track is shown only in device modes 0 and 8, and only while isNetMusic is
        // set with a player manager present; otherwise control falls through to the local list.
        if (mainActivity.currentMode == 0 || mainActivity.currentMode == 8) {   // 顺带更新音乐名和作者
            if (mainActivity.mPlayerManager != null && mainActivity.isNetMusic) {
                tv_music_name.setText(mainActivity.mPlayerManager.getTrack(mainActivity.mPlayerManager.getCurrentIndex()).getTrackTitle());
                tv_music_palyer.setText(mainActivity.mPlayerManager.getTrack(mainActivity.mPlayerManager.getCurrentIndex()).getAnnouncer().getNickname());
                return;
            }
        }
        // An empty list or a play_id of -1 means nothing is selected, so the labels prompt the
        // user instead of indexing the list.
        if (mainActivity.musicList.size() <= 0 || MainActivity.play_id == -1) {
            tv_music_name.setText("未选择歌曲");
            tv_music_palyer.setText("可以点击播放键播放音乐");
        } else  {
            tv_music_name.setText(mainActivity.musicList.get(MainActivity.play_id).getMusicName());
            tv_music_palyer.setText(mainActivity.musicList.get(MainActivity.play_id).getMusicArtist());
        }
    }

    /**
     * Builds a centred volume dialog whose seek bar mirrors the activity's currentSound.
     */
    private void showSoundPopWind() {
        View soundView = LayoutInflater.from(mainActivity).inflate(R.layout.sound_pop_windows, null);
        final TextView currentSound_t = soundView.findViewById(R.id.current_sound_text);  // 音量seekbar显示音量
        SeekBar mPopSoundSeekbar = soundView.findViewById(R.id.pop_sound_seekbar);  // 音量seekbar
        // Volume range is 0..31.
        mPopSoundSeekbar.setMax(31);
        mPopSoundSeekbar.setProgress(mainActivity.currentSound);
        // Two-digit padding keeps the label width fixed, e.g. a volume of 7 shows as "07".
        currentSound_t.setText(getString(R.string.main_volm)+String.format("%02d", mainActivity.currentSound));
        mPopSoundSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentSound_t.setText(getString(R.string.main_volm)+String.format("%02d", progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The device volume is sent once, when the drag ends, not on every progress step;
                // the label alone follows the drag.
                if (MainActivity.mBluzManager != null) {
                    MainActivity.mBluzManager.setVolume(seekBar.getProgress());
                }
            }
        });
        com.orhanobut.dialogplus.DialogPlusBuilder builder = com.orhanobut.dialogplus.DialogPlus.newDialog(mainActivity);
        builder.setCancelable(true);
        builder.setGravity(Gravity.CENTER);
        builder.setContentHolder(new com.orhanobut.dialogplus.ViewHolder(soundView));
        builder.setInAnimation(R.anim.slide_in_bottom);
        builder.setOutAnimation(R.anim.slide_out_bottom);
        builder.setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        builder.setOnClickListener(new com.orhanobut.dialogplus.OnClickListener() {
            @Override
            public void onClick(com.orhanobut.dialogplus.DialogPlus dialog, View view) {

            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        // A transaction is begun for every click, but only the navigation branches commit it; the
        // playback and switch branches leave it unused.
        FragmentTransaction transaction = mainActivity
                .getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        switch (v.getId()) {
            case R.id.music_rewind:  // 上一首
                // Previous track: in modes 0 and 8 with an active network player that has an
                // earlier sound, the network player steps back and the method returns; every other
                // case falls to the activity's local playMusic(6).
                if (mainActivity.currentMode == 0 || mainActivity.currentMode == 8) {
                    if (mainActivity.isNetMusic && mainActivity.mPlayerManager != null && mainActivity.mPlayerManager.hasPreSound()) {
                        if (mainActivity.isNetMusic) {
                            mainActivity.mPlayerManager.playPre();
                            showMusicNameAndPlayer();
                            return;
                        }
                    }
                }
                mainActivity.playMusic(6);
                showMusicNameAndPlayer();
                break;
            // Play/pause toggles whichever player is active: the network player when isNetMusic is
            // set with a manager, otherwise the local MediaPlayer via playMusic(1) to pause or
            // playMusic(0) to play.
            case R.id.music_play:
                if (MainActivity.play_id != -1) {
                    showMusicNameAndPlayer();
                }
                if (mainActivity.isNetMusic && mainActivity.mPlayerManager != null) {
                    if (mainActivity.mPlayerManager.isPlaying()) {
                        mainActivity.mPlayerManager.pause();
                        // Pausing returns early, so the ticker is only restarted on the play
                        // paths.
                        return;
                    } else {
                        mainActivity.mPlayerManager.play();
                    }
                } else {
                    if (mainActivity.mMediaPlayer != null && mainActivity.mMediaPlayer.isPlaying()) {
                        mainActivity.playMusic(1);
                        return;
                    } else {
                        mainActivity.playMusic(0);
                    }
                }

                // 更新seekbar
                showMusicNameAndPlayer();
                // Removing before posting keeps a single ticker chain running instead of stacking
                // a new one on every press.
                handler.removeCallbacks(runnable);
                handler.post(runnable);

                break;
            case R.id.music_foward:  // 下一首
                // Next track mirrors the previous-track branch, using hasNextSound and playNext
                // for the network player and playMusic(5) locally.
                if (mainActivity.currentMode == 0 || mainActivity.currentMode == 8) {
                    if (mainActivity.isNetMusic && mainActivity.mPlayerManager != null && mainActivity.mPlayerManager.hasNextSound()) {
                        mainActivity.mPlayerManager.playNext();
                        showMusicNameAndPlayer();
                        return;
                    }
                }
                mainActivity.playMusic(5);
                showMusicNameAndPlayer();
                break;
            case R.id.main_tv_light:  // 明亮点击跳转
                // This device number opens WhiteFragment instead of LightFragment.
                if (mainActivity.mDeviceNumber == 0x424C3031){
                    transaction.replace(R.id.fragment_content, new WhiteFragment())
                            .addToBackStack(null).commitAllowingStateLoss();
                    break;
                }
                transaction.replace(R.id.fragment_content, new LightFragment())
                        .addToBackStack(null).commitAllowingStateLoss();
                break;
            case R.id.main_tv_music:  // 音乐点击跳转
                // Opening the music screen switches the device to mode 0 first unless it is
                // already in that mode.
                if (MainActivity.mBluzManager != null && mainActivity.currentMode != 0) {
                    MainActivity.mBluzManager.setMode(0);
                }
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(R.id.fragment_content, new MusicPlayStateFragment())
                        .addToBackStack(null).commitAllowingStateLoss();
                break;
            case R.id.main_tv_scene:  // 场景点击跳转
                // The same device number that gets WhiteFragment does not offer scenes; a toast
                // replaces navigation.
                if (mainActivity.mDeviceNumber == 0x424C3031){
                    Toast.makeText(mainActivity, R.string.no_support, Toast.LENGTH_SHORT).show();
                    break;
                }
                transaction.replace(R.id.fragment_content, new SceneFragment())
                        .addToBackStack(null).commitAllowingStateLoss();
                break;
            case R.id.main_tv_link:  // 连接点击跳转
                transaction.replace(R.id.fragment_content, connectionFragment)
                        .addToBackStack(null).commitAllowingStateLoss();
                break;
            // In CN/TW locales this button opens FM; elsewhere it takes over the alarm role that
            // the setting button has in CN/TW.
            case R.id.main_tv_fm:  // FM/设置
                if (!isUS) {
                    transaction.replace(R.id.fragment_content, new FMFragment())
                            .addToBackStack(null).commitAllowingStateLoss();
                } else {
                    // Without a connection there is nothing to switch, so a toast is shown and the
                    // method returns.
                    if (MainActivity.mBluzManager == null) {
                        Toast.makeText(getActivity(), R.string.nolink, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The first tap only asks the device for mode 8; AlarmFragment opens on a
                    // later tap once currentMode reads 8.
                    if (mainActivity.currentMode != 8) {
                        MainActivity.mBluzManager.setMode(8);
                    } else {
                        transaction.replace(R.id.fragment_content, new AlarmFragment())
                                .addToBackStack(null).commitAllowingStateLoss();
                    }
                }
                break;
            // Mirror of the FM branch: outside CN/TW this opens settings, inside CN/TW it does the
            // mode-8 then alarm sequence.
            case R.id.main_tv_setting: // 设置/定时器
                if (isUS) {
                    transaction.replace(R.id.fragment_content, new SettingFragment())
                            .addToBackStack(null).commitAllowingStateLoss();
                } else {
                    if (MainActivity.mBluzManager == null) {
                        Toast.makeText(getActivity(), R.string.nolink, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mainActivity.currentMode != 8) {
                        MainActivity.mBluzManager.setMode(8);
                    } else {
                        transaction.replace(R.id.fragment_content, new AlarmFragment())
                                .addToBackStack(null).commitAllowingStateLoss();
                    }
                }
                break;
            case R.id.tv_back_Button_Image: // 返回主页
                mainActivity.backToHomeActivity();
                break;
            case R.id.im_ablout: // 设置界面
                transaction.replace(R.id.fragment_content, new SettingFragment())
                        .addToBackStack(null).commitAllowingStateLoss();
                break;
            case R.id.home_sitch:
                // color_type is set to 0x50 before the connection check, so it changes even when
                // no command is sent.
                mainActivity.color_type = 0x50;
                int message_1 = 0x83;
                // Command key built from group 4 and message 0x83, the same key openLight uses.
                int code_1 = BluzManager.buildKey(4, message_1);
                int mess_send;
                int hex_send;
                byte[] sendByteData_1 = new byte[4];
                if (MainActivity.mBluzManager == null) {
                    Toast.makeText(mainActivity, "Bluz didn't connect ...", Toast.LENGTH_SHORT).show();
                    return;
                }
                // isLight holds the state before this tap: false means the tap turns the lamp on
                // and resends the stored colour, true means it turns the lamp off.
                if (!isLight) {
                    onOrOff.setImageResource(R.mipmap.btn_switch_a);
                    mainActivity.offColours = null;
                    if (mainActivity.isWY) {  // 还原之前所设色彩
                        // With isWY set the packed value is yellow byte, white byte, color_type,
                        // each channel scaled by brightness and truncated; e.g. yellow 255, white
                        // 128, brightness 0.5 gives 127 and 64, so 0x7F4050.
                        int Hex_Color_λ = (int) (mainActivity.color_yellow * mainActivity.brightness) << 16 |mainActivity.color_type;
                        int hex_color = ((int) (mainActivity.color_white * mainActivity.brightness)) << 8 | Hex_Color_λ;
                        BTEncryption mBTEncryption = new BTEncryption(0, hex_color, sendByteData_1);
                        MainActivity.mBluzManager.sendCustomCommand(code_1, mBTEncryption.sendData[1], mBTEncryption.sendData[2], sendByteData_1);
                    } else {// 发送当前颜色，低两个字节互换
                        // Swaps the low two bytes of mColor and keeps the upper bytes as they are;
                        // e.g. 0x00123456 becomes 0x00125634.
                        hex_send = (mainActivity.mColor & 0xFF) << 8 | (mainActivity.mColor >> 8) & 0xFF | mainActivity.mColor & ~0xFFFF;
                        mess_send = mainActivity.color_type;
                        BTEncryption mBTEncryption = new BTEncryption(hex_send, mess_send, sendByteData_1);
                        MainActivity.mBluzManager.sendCustomCommand(code_1, mBTEncryption.sendData[1], mBTEncryption.sendData[2], sendByteData_1);
                    }
                } else {
                    onOrOff.setImageResource(R.mipmap.btn_switch_b);
                    // Turning off records the colour triple that was showing, so onResume can tell
                    // that these unchanged colours belong to a light the switch turned off.
                    mainActivity.offColours = new int[]{mainActivity.mColor, mainActivity.color_white, mainActivity.color_yellow};
                    mess_send = mainActivity.color_type;
                    // An off command carries 0 for the colour value with color_type as the
                    // message.
                    BTEncryption mBTEncryption = new BTEncryption(0, mess_send, sendByteData_1);
                    MainActivity.mBluzManager.sendCustomCommand(code_1, mBTEncryption.sendData[1], mBTEncryption.sendData[2], sendByteData_1);
                }
                // Flipped only after a command has been sent; the unconnected path returned before
                // this.
                isLight =  !isLight;
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored here because onCreateView and onViewCreated both dereference mainActivity.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_copy, container,
                false);
        // Only locale countries CN and TW count as non-US; every other country, including an empty
        // one, sets isUS.
        if (mainActivity.getResources().getConfiguration().locale.getCountry().equals("CN") || mainActivity.getResources().getConfiguration().locale.getCountry().equals("TW")) {
            isUS = false;
        } else {
            isUS = true;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticker so it no longer writes to the views of a destroyed layout.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        MainActivity mainActivity = this.mainActivity;
        // The light counts as on if any stored colour component is non-zero, unless a power button
        // turned it off and the colours are still the ones it kept. It is re-read here because
        // other screens may change the colours.
        isLight = (mainActivity.mColor != 0 || mainActivity.color_white != 0 || mainActivity.color_yellow != 0)
                && !Arrays.equals(mainActivity.offColours, new int[]{mainActivity.mColor, mainActivity.color_white, mainActivity.color_yellow});
        // The switch icon follows the recomputed isLight: btn_switch_a for on, btn_switch_b for
        // off.
        if (isLight) {
            onOrOff.setImageResource(R.mipmap.btn_switch_a);
        } else {
            onOrOff.setImageResource(R.mipmap.btn_switch_b);
        }
        // A non-null BluzManager is taken to mean a device is connected.
        if (MainActivity.mBluzManager != null ) {
            tv_link_bluz_name.setText("已连接："+ mainActivity.Device_name);
        } else {
            tv_link_bluz_name.setText("未连接设备");
        }

        showMusicNameAndPlayer();  // 更新音乐名字和歌手
        // The local player sets the icon first and restarts the ticker if it is playing; the
        // network branch below then sets the icon again, so when isNetMusic is set with a manager
        // the network player's state decides the final icon.
        if (mainActivity.mMediaPlayer != null) {
            if (mainActivity.mMediaPlayer.isPlaying()) {
                play_station.setImageResource(R.drawable.pause1);
                // 更新seekbar
                handler.removeCallbacks(runnable);
                handler.post(runnable);
            } else {
                play_station.setImageResource(R.drawable.play1);
            }
        }
        if (mainActivity.isNetMusic && mainActivity.mPlayerManager != null) {
            if (mainActivity.mPlayerManager.isPlaying()) {
                play_station.setImageResource(R.drawable.pause1);
            } else {
                play_station.setImageResource(R.drawable.play1);
            }
            // Registered again on every resume.
            mainActivity.setOnmPlayerStatusListener(playerStatusListener);

        } else {
            if (mainActivity.mMediaPlayer != null && mainActivity.mMediaPlayer.isPlaying()) {
                play_station.setImageResource(R.drawable.pause1);
            } else {
                play_station.setImageResource(R.drawable.play1);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views and click targets are bound here, after onCreateView has set isUS, which the label
        // swap below depends on.
        tv_back_button_image = (ImageView) view
                .findViewById(R.id.tv_back_Button_Image);
        tv_link_bluz_name = (TextView) view
                .findViewById(R.id.tv_link_bluz_name);
        main_music_bg = view.findViewById(R.id.main_music_bg);

        view.findViewById(R.id.music_rewind).setOnClickListener(this);
        view.findViewById(R.id.music_foward).setOnClickListener(this);
        playCurrentTime = view.findViewById(R.id.play_current_time);
        playTotalTime = view.findViewById(R.id.play_total_time);
        seekBarView = view.findViewById(R.id.play_seekbar);
        seekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Set when a touch starts or the user changes progress. The tick's setProgress calls
            // do not reset it.
            boolean isFromUser  = false;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) isFromUser = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isFromUser = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A network seek needs isFromUser; it sends the fraction of the bar, e.g. progress
                // 50 of max 100 gives 0.5.
                if (null != mainActivity && mainActivity.isNetMusic && mainActivity.mPlayerManager != null && isFromUser) {
                    mainActivity.mPlayerManager.seekToByPercent((float) seekBar.getProgress() / seekBar.getMax());
                } else {
                    // Local seek converts percent back to milliseconds, e.g. 25 on a 200000 ms
                    // track seeks to 50000 ms, and then starts the player even if it was paused.
                    seekBarView.setProgress(seekBar.getProgress());
                    if (mainActivity.mMediaPlayer != null) {
                        mainActivity.mMediaPlayer.seekTo(seekBar.getProgress() *
                                mainActivity.mMediaPlayer.getDuration() / 100);
                        mainActivity.mMediaPlayer.start();
                    }
                }
            }
        });
        tv_back_button_image.setOnClickListener(this);
        view.findViewById(R.id.main_tv_link).setOnClickListener(this);
        view.findViewById(R.id.main_tv_light).setOnClickListener(this);
        view.findViewById(R.id.main_tv_music).setOnClickListener(this);
        view.findViewById(R.id.main_tv_scene).setOnClickListener(this);
        onOrOff = view.findViewById(R.id.home_sitch);
        onOrOff.setOnClickListener(this);
        tv_music_name = view.findViewById(R.id.tv_music_name);
        tv_music_palyer = view.findViewById(R.id.tv_music_palyer);
        play_station = view.findViewById(R.id.music_play);
        play_station.setOnClickListener(this);
        mFmTV = view.findViewById(R.id.main_tv_fm);
        mFmTV.setOnClickListener(this);
        mTinmerTV = view.findViewById(R.id.main_tv_setting); // 选择定时器
        mTinmerTV.setOnClickListener(this);
        MainActivity mainActivity = this.mainActivity;
        // First guess of the switch state from the colours alone; onResume recomputes it, also
        // taking offColours into account.
        isLight = mainActivity.mColor != 0 || mainActivity.color_white != 0 || mainActivity.color_yellow != 0;
        // Outside CN/TW the two bottom buttons read as settings and about, matching the branches
        // in onClick; inside they read as FM and settings.
        if (isUS) {
            mFmTV.setText(R.string.set_title);
            mTinmerTV.setText(R.string.action_settings);
            mFmTV.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.main_set), null, null);
            mTinmerTV.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_about_image), null, null);
        } else {
            mFmTV.setText(R.string.fm_title);
            mTinmerTV.setText(R.string.set_title);
            mFmTV.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.main_fm), null, null);
            mTinmerTV.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.main_set), null, null);
        }
        if (null == connectionFragment) {
            connectionFragment = new ConnectionFragment();
        }
        // Activity-driven play-state changes flip the play icon between pause1 (playing) and play1
        // (stopped).
        mainActivity.setMainMusicPlayerSateChangleListener(new MainActivity.PlayStateListener() {
            @Override
            public void onSateChange(boolean state) {
                if (state) {
                    play_station.setImageResource(R.drawable.pause1);
                } else {
                    play_station.setImageResource(R.drawable.play1);
                }
            }
        });
        //xi 音乐接口
        playerStatusListener = new PlaybackListener() {
            @Override
            public void onPlayStart() {
                play_station.setImageResource(R.drawable.pause1);
            }

            @Override
            public void onPlayPause() {
                play_station.setImageResource(R.drawable.play1);
            }

            @Override
            public void onPlayStop() {
                play_station.setImageResource(R.drawable.play1);
            }

            @Override
            public void onPlayProgress(int currPos, int total) {
                // The product currPos*100 is taken in int before the float division; e.g. 30000 of
                // 120000 gives 3000000 / 120000 = 25.
                int progress = (int) ((float) (currPos * 100) / total);
                seekBarView.setProgress(progress);
                playCurrentTime.setText(Song.showTime(currPos));
                playTotalTime.setText(Song.showTime(total));
                showMusicNameAndPlayer();
            }
        };

        mainActivity.setOnmPlayerStatusListener(playerStatusListener);

        // The connection label is checked again 2500 ms later, so a connection that completes in
        // that time shows up; this runs on a new Handler rather than the field, so onDestroyView
        // does not remove it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.mBluzManager != null ) {
                    tv_link_bluz_name.setText("已连接："+ mainActivity.Device_name);
                } else {
                    tv_link_bluz_name.setText("未连接设备");
                }
            }
        }, 2500);
    }

    /**
     * 点击按钮开灯
     */
    public void openLight() {
        // Switches the lamp to full white and yellow at the current brightness, marking it on and
        // clearing offColours; with brightness 1.0 the packed value is 0xFFFF50.
        mainActivity.color_type = 0x50;
        int mMessage = BluzManager.buildKey(4, 0x83);

        byte[] sendByteData = new byte[4];
        if (MainActivity.mBluzManager == null) {
            Toast.makeText(mainActivity, "Bluz didn't connect ...", Toast.LENGTH_SHORT).show();
            return;
        }
        // Flag and icon are set after the connection check, so they change only when a command is
        // sent.
        isLight = true;
        mainActivity.offColours = null;
        onOrOff.setImageResource(R.mipmap.btn_switch_a);
        // Both channels are forced to 255 with isWY set, so a later switch-on in onClick resends
        // this white/yellow mix instead of mColor.
        mainActivity.color_yellow = 255;
        mainActivity.color_white = 255;
        mainActivity.isWY = true;
        int Hex_Color_λ = (int) (mainActivity.color_yellow * mainActivity.brightness) << 16 | mainActivity.color_type;
        int Hex_Color = ((int) (mainActivity.color_white * mainActivity.brightness)) << 8 | Hex_Color_λ;
        BTEncryption mBTEncryption = new BTEncryption(0, Hex_Color, sendByteData);
        MainActivity.mBluzManager.sendCustomCommand(mMessage, mBTEncryption.sendData[1], mBTEncryption.sendData[2], sendByteData);
    }
}

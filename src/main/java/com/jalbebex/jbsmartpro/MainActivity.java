/*
 * Runs the screen for a Bluetooth device that plays audio and drives a light, joining a device
 * connector and its BluzManager, a local MediaStore music player and a network audio player, with
 * MainFragment as the first screen. onCreate gets the connector, listens for call state and starts
 * a background scan that fills musicList. onConnected then builds the manager, whose ready
 * callback requests identification and light state from the device and stores the replies in
 * public fields. playMusic runs local playback through the static play_id index and a fresh
 * MediaPlayer per track. The network player's start callback pauses local play and sets
 * isNetMusic, the flag that routes broadcast media commands and shutdown to one player or the
 * other. Teardown through releaseAll runs from onRestart with a finish extra or from a
 * finish_ble_mainact event.
 */
package com.jalbebex.jbsmartpro;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.actions.ibluz.factory.BluzDeviceFactory;
import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;
import com.calvito.lskj_base.event.EventCenter;
import com.calvito.lskj_base.event.MessageEvent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * Receives audio focus changes to pause local playback, and observes EventCenter for the shutdown
 * event.
 */
public class MainActivity extends AppCompatActivity implements AudioManager.OnAudioFocusChangeListener,Observer {
    /**
     * Index into musicList of the local track, -1 until playMusic first picks one; static, so it
     * keeps its value across instances of this activity.
     */
    public static int play_id = -1;
    public static int mXimaplay_id = -1;
    /**
     * Set when a device connects and cleared to null by setBluzDeviceDisconnected and
     * releaseManager; being public and static, it is reachable through MainActivity itself.
     */
    public static BluzManager mBluzManager;
    public float brightness = 0.5f;
    public boolean isWY = true;
    /**
     * True once the network player starts and false once a local track starts; decides which
     * player the broadcast media commands and the shutdown pause act on.
     */
    public boolean isNetMusic;
    public boolean isOpenDea;
    /**
     * Last mode reported through onModeChanged, -1 before any report.
     */
    public int currentMode = -1;
    /**
     * Follows onCardChanged hot-plug reports.
     */
    public boolean hasCard;
    /**
     * Top byte of arg2 in the light-state reply, -1 until such a reply arrives.
     */
    public int isAutoClose = -1;
    public MediaPlayer mMediaPlayer;
    /**
     * Eight DAE option flags filled by onDAEOptionChanged, in reverse of the decoded byte's array
     * order.
     */
    public boolean[] mDaeChoose = new boolean[8];
    public long mXimasecplay_id = -1;
    public int mXimaplayed_id = -1;
    /**
     * Device volume from onVolumeChanged, 0 until the first report.
     */
    public int currentSound = 0;
    public int color_white;
    public int color_yellow;
    public int color_type;
    /**
     * arg2 of the reply with key 16769, kept even when it fails the check.
     */
    public int mDeviceNumber;
    /**
     * arg1 of that same reply.
     */
    public int xulieNumber;
    public XmPlayerManager mPlayerManager;
    public int color_speed;
    /**
     * Local tracks from the last scan, replaced as a whole under the activity's monitor, the same
     * lock playMusic holds.
     */
    public List<Song> musicList = new ArrayList<>();
    /**
     * 1 picks tracks at random and 0 steps in order; any other value makes actions 2 and 3 keep
     * the same index while actions 5 and 6 still step.
     */
    public int isRandom;
    public String Device_name;
    /**
     * RGB colour unpacked from arg1 of the light-state reply.
     */
    public int mColor;
    /**
     * The colours kept when a power button turned the light off, for the next "on"; while they are
     * unchanged the light still counts as off. Null while the light is on.
     */
    public int[] offColours;
    private MainFragment mainFragment;
    /**
     * Connection flag passed to the home screen as the BleConnect extra.
     */
    private boolean bleConnect;
    private MusicControlReceiver mMusicControlBroadcast;
    private ComponentName mBluetoothBoxControl;
    private AudioManager mAudioManager;
    private PlayStateListener changleListener;
    private AlbumChangeListener albumBitMapChangeListener;
    private VolumeChangeListener volueChangleListener;
    /**
     * Read from the intent's finish extra in onRestart.
     */
    private boolean finish = false;
    private CommonRequest mXimalaya;
    private String mAppSecret = "YOUR_APP_SECRET";
    /**
     * The one outside listener that gets every network player event relayed by
     * mPlayerStatusListener.
     */
    private PlaybackListener mOnmPlayerStatusListener;
    /**
     * Relays each network player callback to mOnmPlayerStatusListener when one is set; it is
     * registered once, in getmPlayerManager.
     */
    private IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onBufferProgress(int percent) {
            if (mOnmPlayerStatusListener != null) mOnmPlayerStatusListener.onBufferProgress(percent);
        }

        @Override
        public void onBufferingStart() {
            if (mOnmPlayerStatusListener != null) mOnmPlayerStatusListener.onBufferingStart();
        }

        @Override
        public void onBufferingStop() {
            if (mOnmPlayerStatusListener != null) mOnmPlayerStatusListener.onBufferingStop();
        }

        @Override
        public boolean onError(XmPlayerException e) {
            if (mOnmPlayerStatusListener != null) mOnmPlayerStatusListener.onError(e);
            return false;
        }

        @Override
        public void onPlayPause() {
            if (mOnmPlayerStatusListener != null) mOnmPlayerStatusListener.onPlayPause();
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
            if (mOnmPlayerStatusListener != null) mOnmPlayerStatusListener.onPlayProgress(currPos, duration);
        }

        @Override
        public void onPlayStart() {
            if (mOnmPlayerStatusListener != null) mOnmPlayerStatusListener.onPlayStart();
            // Starting network audio pauses local playback through playMusic(1), so the two don't
            // play at once, and marks network as the active source.
            if (mMediaPlayer != null) {
                //关闭本地音乐的播放
                if (mMediaPlayer.isPlaying()) {
                    playMusic(1);
                }
            }
            isNetMusic = true;
        }

        @Override
        public void onPlayStop() {
            if (mOnmPlayerStatusListener != null) mOnmPlayerStatusListener.onPlayStop();
        }

        @Override
        public void onSoundPlayComplete() {
            if (mOnmPlayerStatusListener != null) mOnmPlayerStatusListener.onSoundPlayComplete();
        }

        @Override
        public void onSoundPrepared() {
            if (mOnmPlayerStatusListener != null) mOnmPlayerStatusListener.onSoundPrepared();
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel currentModel) {
            if (mOnmPlayerStatusListener != null)
                mOnmPlayerStatusListener.onSoundSwitch(lastModel, currentModel);
        }

    };
    private IBluzDevice mBluzConnector;
    /**
     * Which player a call paused: 0 none, 1 the local MediaPlayer, 2 the network player; when both
     * were playing it ends at 2.
     */
    private int phonestate;
    private PhoneCallListener mPhoneCallListener;
    /**
     * Connection events from the device connector, set in onCreate and cleared in releaseDevice.
     */
    private IBluzDevice.OnConnectionListener mOnConnectionListener = new IBluzDevice.OnConnectionListener() {

        @Override
        public void onConnected(BluetoothDevice device) {
            // Pops only the top back-stack entry.
            if (getFragmentManager().getBackStackEntryCount() != 0) {
                getFragmentManager().popBackStack();
            }
            bleConnect = true;
            createBluzManager();
            // A new receiver is registered on every connect and replaces the previous one, so
            // releaseReceiver unregisters the only one left.
            if (mMusicControlBroadcast != null) {
                unregisterReceiver(mMusicControlBroadcast);
            }
            mMusicControlBroadcast = new MusicControlReceiver();
            IntentFilter musicControlIntent = new IntentFilter();
            musicControlIntent.addAction("com.house.lamp.musicservicecommand");
            registerReceiver(mMusicControlBroadcast, musicControlIntent);
            // Takes audio focus and registers the media-button receiver once the device is linked.
            stopBackgroundMusic();
            Device_name = device.getName();
            mainFragment.tv_link_bluz_name.setText("已连接：" + Device_name);
            mainFragment.openLight();
        }

        @Override
        public void onDisconnected(BluetoothDevice device) {
            // Both players are paused first, so nothing keeps playing through the phone after the
            // device drops.
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    playMusic(1);
                }
            }
            if (mPlayerManager != null) {
                if (mPlayerManager.isPlaying()) {
                    mPlayerManager.pause();
                }
            }
            if (getFragmentManager().getBackStackEntryCount() != 0) {
                // n is read once before the loop, and popBackStackImmediate removes each entry at
                // once, so n pops empty the stack and leave MainFragment, which was never added to
                // it, on screen.
                for (int i = 0, n = getFragmentManager().getBackStackEntryCount(); i < n; i++) {
                    getFragmentManager().popBackStackImmediate();
                }
            }
            bleConnect = false;
            // Releases the manager so the next connect builds a fresh one.
            setBluzDeviceDisconnected();
            mainFragment.tv_link_bluz_name.setText("未连接设备");
        }

    };
    private long exitTime = 0;

    /**
     * Sets up the UI, the device connector, the call listener and the network request client, then
     * starts the music scan. If the factory yields no connector, it shows the unsupported dialog
     * and returns before any listener is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventCenter.getInstance().addObserver(this);
        if (finish) {
            finish();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        mainFragment = new MainFragment();
        setContentView(R.layout.ble_activity_main);
        // commitAllowingStateLoss lets the commit go ahead even if the state was already saved.
        getFragmentManager().beginTransaction().replace(R.id.fragment_content, mainFragment).commitAllowingStateLoss();
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (mBluzConnector == null) mBluzConnector = getBluzConnector();
        if (mBluzConnector == null) {
            showNotSupportedDialog();
            return;
        }
        mBluzConnector.setOnConnectionListener(mOnConnectionListener);
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        mPhoneCallListener = new PhoneCallListener();
        tm.listen(mPhoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
        // The request client is initialised with mAppSecret and a default page size of 20 results.
        mXimalaya = CommonRequest.getInstanse();
        mXimalaya.init(this, mAppSecret);
        mXimalaya.setDefaultPagesize(20);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The permission request runs when a permission is missing. Otherwise the scan starts
            // at once.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                checkPermiess();
            } else {
                // Looper.prepare is needed because getMusicList may build a Toast, which requires
                // a Looper on the calling thread; the scan itself runs off the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        getMusicList();
                    }
                }.start();
            }
        } else {
            // Below Android M no runtime permission is requested, so the scan starts directly.
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    getMusicList();
                }
            }.start();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the latest intent so that getIntent in onRestart sees its finish extra.
        setIntent(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Back shows the home screen when the back stack is empty, otherwise pops one fragment, and
     * either way returns false; the menu key is consumed by returning true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                backToHomeActivity();
            } else {
                getFragmentManager().popBackStack();
            }
            System.out.println("测试：返回键");
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses whichever player is running when a call rings or is answered, and resumes only that
     * one when the line goes idle; states 0, 1 and 2 match TelephonyManager's idle, ringing and
     * off-hook.
     */
    private class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == 0) {
                //挂机
                if (phonestate == 1) {
                    // playMusic(0) resumes the paused MediaPlayer in place because play_id is
                    // already set.
                    playMusic(0);
                    phonestate = 0;
                }
                if (phonestate == 2) {
                    mPlayerManager.play();
                    phonestate = 0;
                }
            } else if (state == 1) {
                //响铃
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                        phonestate = 1;
                    }
                }
                if (mPlayerManager != null) {
                    if (mPlayerManager.isPlaying()) {
                        mPlayerManager.pause();
                        phonestate = 2;
                    }
                }
                //摘机
            } else if (state == 2) {
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                        phonestate = 1;
                    }
                }
                if (mPlayerManager != null) {
                    if (mPlayerManager.isPlaying()) {
                        mPlayerManager.pause();
                        phonestate = 2;
                    }

                }
            }
        }
    }

    /**
     * 创建管理对象mBluzManager
     */
    private void createBluzManager() {
        // Without a connector there is nothing to manage, so the static manager is cleared.
        if (mBluzConnector == null) {
            mBluzManager = null;
            return;
        }
        // The manager reports readiness through a callback; every listener and the first request
        // are set up only in onReady.
        mBluzManager = new BluzManager(this, mBluzConnector, new BluzManagerData.OnManagerReadyListener() {
            @Override
            public void onReady() {
                //设置系统时间
                mBluzManager.setSystemTime();
                //设置为前台
                mBluzManager.setForeground(true);
                mBluzManager.setOnHotplugChangedListener(new BluzManagerData.OnHotplugChangedListener() {
                    @Override
                    public void onUhostChanged(boolean plugged) {
                    }

                    @Override
                    public void onCardChanged(boolean plugged) {
                        // Of the hot-plug events, only the card state is kept.
                        hasCard = plugged;
                    }

                    @Override
                    public void onUSBSoundChanged(boolean plugged) {

                    }

                    @Override
                    public void onLineinChanged(boolean plugged) {
                    }
                });
                mBluzManager.setOnGlobalUIChangedListener(new BluzManagerData.OnGlobalUIChangedListener() {
                    @Override
                    public void onBatteryChanged(int battery, boolean charging) {
                    }

                    @Override
                    public void onEQChanged(int eq) {
                    }

                    @Override
                    public void onModeChanged(int mode) {
                        currentMode = mode;
                        //模式8时打开闹钟界面
                        if (mode == 8) {
                            // Added to the back stack, so the back key or a later connect pops it.
                            getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                    .replace(R.id.fragment_content, new AlarmFragment()).addToBackStack(null)
                                    .commitAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onVolumeChanged(int volume, boolean mute) {
                        currentSound = volume;
                        if (volueChangleListener != null) {
                            volueChangleListener.soundChangle(volume);
                        }
                    }
                });
                //设置DAE模式回调
                mBluzManager.setOnDAEChangedListener(new BluzManagerData.OnDAEChangedListener() {
                    @Override
                    public void onDAEModeChanged(int mode) {
                        // Only mode 2 sets isOpenDea; nothing in this class sets it back to false.
                        if (mode == 2) {
                            isOpenDea = true;
                        }
                    }

                    @Override
                    public void onDAEOptionChanged(byte option) {
                        // The order is reversed: mDaeChoose[0] takes the last element of the array
                        // ByteUtils returns, and mDaeChoose[7] the eighth from the end.
                        boolean[] options = ByteUtils.getBooleanArray(option);
                        for (int i = 0; i < mDaeChoose.length; i++) {
                            mDaeChoose[i] = options[options.length - 1 - i];
                        }
                    }
                });
                mBluzManager.setOnCustomCommandListener(new BluzManagerData.OnCustomCommandListener() {
                    @Override
                    public void onReady(int key, int arg1, int arg2, byte[] data) {
                        // The reply with key 16769 must carry one of three accepted values in
                        // arg2, or a toast shows and the device is disconnected. Either way arg1
                        // is kept and the 0x82 request follows.
                        if (key == 16769) {
                            mDeviceNumber = arg2;
                            if (arg2 != 1112289332 && arg2 != 1112289329 && arg2 != 1112289333) {
                                Toast.makeText(getApplicationContext(), R.string.verification_fail, Toast.LENGTH_SHORT).show();
                                mBluzConnector.disconnect(mBluzConnector.getConnectedDevice());
                            }
                            xulieNumber = arg1;
                            mBluzManager.sendCustomCommand(BluzManager.buildKey(3, 0x82), 0, 0, new byte[0]);
                        } else {
                            // Any other key is unpacked as light state. For example, arg1
                            // 0x05112233 gives speed 0x05, red 0x11, blue 0x22 and green 0x33;
                            // arg2 0x01443322 gives auto-close 0x01, yellow 0x44, white 0x33 and
                            // type 0x22.
                            color_speed = (arg1 >> 24) & 0xFF;
                            color_white = (arg2 >> 8) & 0xFF;
                            color_yellow = (arg2 >> 16) & 0xFF;
                            color_type = arg2 & 0xFF;
                            isAutoClose = (arg2 >> 24) & 0xFF;
                            mColor = Color.rgb((arg1 >> 16) & 0xFF, arg1 & 0xFF, (arg1 >> 8) & 0xFF);
                        }
                    }
                });
                // The 0x81 request goes out only after the custom-command listener is in place to
                // take replies.
                mBluzManager.sendCustomCommand(BluzManager.buildKey(3, 0x81), 0, 0, new byte[0]);
            }
        });
    }

    /**
     * Gets the connector from BluzDeviceFactory on first use. It may return null when the factory
     * gives none, which onCreate treats as an unsupported device.
     */
    public IBluzDevice getBluzConnector() {
        if (mBluzConnector == null) mBluzConnector = BluzDeviceFactory.getDevice(this);
        return mBluzConnector;
    }

    /**
     * Creates, initialises and subscribes to the network player on the first call; later calls do
     * nothing.
     */
    public void getmPlayerManager() {
        if (mPlayerManager == null) {
            mPlayerManager = XmPlayerManager.getInstance(this);
            mPlayerManager.init();
            mPlayerManager.addPlayerStatusListener(mPlayerStatusListener);
        }
    }

    /**
     * Every kind of focus loss pauses local playback; regaining focus does not resume it.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:

                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    playMusic(1);
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    playMusic(1);
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    playMusic(1);
                }
                break;
        }
    }

    /**
     * 音乐控制广播接收器，处理播放、暂停、上一首、下一首命令
     */
    private class MusicControlReceiver extends BroadcastReceiver {
        /**
         * Reads the command extra and sends it to the network player when isNetMusic is set,
         * otherwise to playMusic; network next and previous act only while playing and when such a
         * sound exists.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String cmdString = intent.getStringExtra("command");
            if (isNetMusic) {
                if ("play-pause".equals(cmdString) || cmdString.equals("play") || cmdString.equals("pause")) {
                    if (mPlayerManager.isPlaying()) {
                        mPlayerManager.pause();
                    } else {
                        mPlayerManager.play();
                    }
                } else if ("next".equals(cmdString)) {
                    if (mPlayerManager.isPlaying() && mPlayerManager.hasNextSound()) {
                        mPlayerManager.playNext();
                    }
                } else if ("pre".equals(cmdString)) {
                    if (mPlayerManager.isPlaying() && mPlayerManager.hasPreSound()) {
                        mPlayerManager.playPre();
                    }
                }
            } else {
                if ("play-pause".equals(cmdString) || cmdString.equals("play") || cmdString.equals("pause")) {
                    if (mMediaPlayer != null) {
                        if (mMediaPlayer.isPlaying()) {
                            playMusic(1);
                        } else {
                            playMusic(0);
                        }
                    } else {
                        playMusic(0);
                    }
                } else if ("next".equals(cmdString)) {
                    playMusic(5);
                } else if ("pre".equals(cmdString)) {
                    playMusic(6);
                } else if ("play".equals(cmdString)) {
                    playMusic(0);
                }
            }
        }
    }

    /**
     * Request code 1 is the storage and location request from checkPermiess. Only the first
     * result, write storage, decides whether the scan runs; on denial a snackbar shows in the
     * fragment container and no list is built.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new Thread() {
                        @Override
                        public void run() {
                            Looper.prepare();
                            getMusicList();
                        }
                    }.start();
                } else {
                    ui.snackbar.widget.Snackbar snackbar = ui.snackbar.widget.Snackbar.make(this, getString(R.string.permess_text), ui.snackbar.widget.Snackbar.TYPE_ERROR);
                    snackbar.setRootViewId(R.id.fragment_content);
                    snackbar.show();
                }
            }
        }
    }

    /**
     * Shown when no device connector exists; confirming dismisses it and ends the whole process
     * with System.exit.
     */
    private void showNotSupportedDialog() {
        SweetAlertDialog dialog = new SweetAlertDialog(this, 1);
        dialog.setTitleText(getString(R.string.dialog_title_warning));
        dialog.setContentText(getString(R.string.no_exsit));
        dialog.setConfirmText(getString(R.string.ok));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                System.exit(0);
            }
        });
        dialog.show();
    }

    /**
     * Asks for both permissions under request code 1 only when external storage is mounted;
     * otherwise no request is made and the scan does not start.
     */
    private void checkPermiess() {
        if (isExternalStorageWritable()) {
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Queries every audio row of external MediaStore, keeps files that still exist on disk and
     * pass the size filter, sorts them and swaps them into musicList.
     */
    private void getMusicList() {
        List<Song> songs = new ArrayList<>();
        Cursor cursor = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.YEAR,
                        MediaStore.Audio.Media.MIME_TYPE,
                        MediaStore.Audio.Media.SIZE,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.ALBUM_ID
                }, null, null, null);
        // A null cursor leaves musicList as it was.
        if (cursor == null) {
            Toast.makeText(MainActivity.this, "No Music", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each pass moves the cursor once, so getCount passes visit each row in turn.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToNext();
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));  // 音乐ID
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));  // 音乐标题
            String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));//歌手
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));  // 音乐时长
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
            String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            long albumID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            // Rows whose file path no longer exists are skipped.
            if (!new File(filePath).exists()) {
                continue;
            }
            // With integer division, 2,000,000 bytes gives 1 and is dropped, so only files of
            // 2,097,152 bytes or more are kept.
            if (size / 1024 / 1024 > 1) { // 把长度大于1M的筛选出来
                Song music = new Song();
                music.setMusicID(id);
                music.setMusicName(title);
                music.setMusicArtist(artist);
                music.setFilePath(filePath);
                music.setMusicDuration(duration);
                music.setAlbumID(albumID);
                String sortStr = Song.hanzi2Pinyin.getStringPinYin(title.replaceAll(" ", ""));
                // Falls back to 'A' when the pinyin string for the space-stripped title is empty.
                char nameChar = 'A';
                if (sortStr.length() > 0) {
                    nameChar = sortStr.charAt(0);
                }
                music.setNameChar(nameChar);
                songs.add(music);
            }
        }
        // The list is ordered by Song's own comparison. play_id indexes this sorted order.
        Collections.sort(songs);
        // Swapped under the same monitor playMusic holds, so playback never sees a half-filled
        // list.
        synchronized (this) {
            musicList.clear();
            musicList.addAll(songs);
        }
        cursor.close();
        System.gc();

    }

    /* Checks if external storage is available for read and write */
    private boolean isExternalStorageWritable() {
        // True only for MEDIA_MOUNTED; a read-only mount returns false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Detaches the UI listener before release and clears the static reference.
     */
    private void setBluzDeviceDisconnected() {
        if (mBluzManager != null) {
            mBluzManager.setOnGlobalUIChangedListener(null);
            mBluzManager.release();
            mBluzManager = null;
        }
    }

    /**
     * Action codes are 0 play or resume, 1 pause, 2 and 6 previous, 3 next after completion, and 5
     * next. Any network playback is paused first. Apart from resume and pause, it picks play_id,
     * wraps it into range and plays that track in a new MediaPlayer.
     */
    public synchronized void playMusic(int action) {
        if (mPlayerManager != null) {
            if (mPlayerManager.isPlaying()) {
                mPlayerManager.pause();
            }
        }
        // With an empty list every action, pause included, only shows a not-found dialog.
        if (musicList.size() == 0) {
            new android.app.AlertDialog.Builder(this).setTitle("提示").setMessage("未找到音乐").setCancelable(
                    true).setPositiveButton("确定", null).create().show();
            return;
        }
        switch (action) {
            case 0: // 播放
                // The first play picks index 0, or a random index in random mode.
                if (play_id == -1) {
                    if (isRandom == 1) {
                        Random random = new Random();
                        play_id = random.nextInt(musicList.size());
                    } else {
                        play_id = 0;
                    }
                } else {
                    // A paused player resumes in place. If it is null or already playing, the code
                    // falls through and restarts the track at play_id.
                    if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        mMediaPlayer.start();
                        isNetMusic = false;
                        if (changleListener != null) {
                            changleListener.onSateChange(true);
                        }
                        return;
                    }
                }
                break;
            case 1: // 暂停
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                        if (changleListener != null) {
                            changleListener.onSateChange(false);
                        }
                    }
                }
                return;
            case 2: // 上一首
                if (play_id == -1) {
                    if (isRandom == 1) {
                        Random random = new Random();
                        play_id = random.nextInt(musicList.size());
                    } else {
                        play_id = 0;
                    }
                } else {
                    if (isRandom == 1) {
                        Random random = new Random();
                        play_id = random.nextInt(musicList.size());
                    } else {
                        // Only sequential mode steps back here; any other non-random value keeps
                        // the index and replays the track.
                        if (isRandom == 0){
                            play_id--;
                        }
                    }
                }
                break;
            case 3: // 下一首（播放完成）
                if (play_id == -1) {
                    if (isRandom == 1) {
                        Random random = new Random();
                        play_id = random.nextInt(musicList.size());
                    } else {
                        play_id = 0;
                    }
                } else {
                    if (isRandom == 1) {
                        Random random = new Random();
                        play_id = random.nextInt(musicList.size());
                    } else {
                        // As in action 2, only isRandom 0 advances, so any other non-random value
                        // repeats the finished track.
                        if (isRandom == 0){
                            play_id++;
                        }
                    }
                }
                break;
            case 5: // 下一首
                if (play_id == -1) {
                    if (isRandom == 1) {
                        Random random = new Random();
                        play_id = random.nextInt(musicList.size());
                    } else {
                        play_id = 0;
                    }
                } else {
                    if (isRandom == 1) {
                        Random random = new Random();
                        play_id = random.nextInt(musicList.size());
                    } else {
                        // Unlike action 3, this steps for any non-random value.
                        play_id++;
                    }
                }
                break;
            case 6: // 上一首
                if (play_id == -1) {
                    if (isRandom == 1) {
                        Random random = new Random();
                        play_id = random.nextInt(musicList.size());
                    } else {
                        play_id = 0;
                    }
                } else {
                    if (isRandom == 1) {
                        Random random = new Random();
                        play_id = random.nextInt(musicList.size());
                    } else {
                        play_id--;
                    }
                }
                break;

        }
        // Wrap-around: with 3 tracks, index 3 becomes 0 and index -1 becomes 2; random mode picks
        // afresh instead.
        if (play_id > musicList.size() - 1) {
            if (isRandom == 1) {
                Random random = new Random();
                play_id = random.nextInt(musicList.size());
            } else {
                play_id = 0;
            }
        } else if (play_id < 0) {
            if (isRandom == 1) {
                Random random = new Random();
                play_id = random.nextInt(musicList.size());
            } else {
                play_id = musicList.size() - 1;
            }
        }
        // The old player is released before a new one is built, so only one MediaPlayer is held at
        // a time.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        final Song music = musicList.get(play_id);
        // The file path is parsed as a Uri.
        Uri musicUri = Uri.parse(music.getFilePath());
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.reset();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mMediaPlayer.setDataSource(this, musicUri);
            // Focus, start, the completion and error listeners, and the state and album callbacks
            // all run once preparation finishes.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    mAudioManager.requestAudioFocus(MainActivity.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    mMediaPlayer.start();
                    isNetMusic = false;
                    if (changleListener != null) {
                        changleListener.onSateChange(true);
                    }
                    if (albumBitMapChangeListener != null) {
                        albumBitMapChangeListener.onAlbumChangle(music.getAlbumID());
                    }
                    // Completion advances with action 3, which repeats the track when isRandom is
                    // neither 0 nor 1; an error skips ahead with action 5.
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            playMusic(3);
                        }
                    });
                    mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            playMusic(5);
                            return false;
                        }
                    });
                }
            });
            // prepare blocks the calling thread until the file is ready.
            mMediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mMediaPlayer.release();
            mMediaPlayer = null;
        } catch (SecurityException e) {
            e.printStackTrace();
            mMediaPlayer.release();
            mMediaPlayer = null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mMediaPlayer.release();
            mMediaPlayer = null;
        } catch (IOException e) {
            e.printStackTrace();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

    }

    /**
     * Takes transient focus and then full focus, so other audio apps get a focus-loss callback,
     * and routes media buttons to BluetoothBoxControl.
     */
    private void stopBackgroundMusic() {
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mBluetoothBoxControl = new ComponentName(getPackageName(), BluetoothBoxControl.class.getName());
        mAudioManager.registerMediaButtonEventReceiver(mBluetoothBoxControl);
    }

    /**
     * 设置沉浸式状态栏
     *
     * @param on
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
        // 创建状态栏的管理实例
        com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
        // 激活状态栏设置
        tintManager.setStatusBarTintEnabled(true);
        // 设置一个颜色给系统栏
        tintManager.setStatusBarTintResource(R.color.theme_color);
    }

    /**
     * With a finish extra in the current intent, it pauses the active player, releases everything
     * and closes; otherwise it only restarts.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        finish = getIntent().getBooleanExtra("finish", false);
        if (finish) {
            if (isNetMusic && mPlayerManager!=null){
                mPlayerManager.pause();
            }else {
                playMusic(1);
            }
            releaseAll();
            finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Looks the home activity up by name at run time and opens it without animation, passing
     * bleConnect; if the class is absent, the stack trace is printed and nothing opens.
     */
    public void backToHomeActivity() {
        try {
            Class<?> aclass = Class.forName("cn.calvito.bpmodule.activity.home.HomeActivity");
            Intent intent = new Intent(this, aclass);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("BleConnect", bleConnect);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放蓝牙对象 释放广播 释放大管理对象  释放喜马拉雅实例
     */
    public void releaseAll() {
        // Exceptions from releasing the device are swallowed so the remaining releases still run.
        try {
            releaseDevice();
        } catch (Exception e) {

        }
        releaseReceiver();
        releaseManager();
        releaseXmlyPlay();
    }

    /**
     * 释放喜马拉雅播放器
     */
    private void releaseXmlyPlay() {
        // Clears the play cache and releases the shared player, then removes this class's status
        // listener.
        if (mPlayerManager != null) {
            mPlayerManager.clearPlayCache();
            XmPlayerManager.release();
            mPlayerManager.removePlayerStatusListener(mPlayerStatusListener);
        }
    }

    /**
     * 释放音频焦点和广播
     */
    private void releaseReceiver() {
        // Gives up audio focus, then unregisters the media-button receiver and the current
        // broadcast receiver.
        mAudioManager.abandonAudioFocus(this);
        if (mAudioManager != null) {
            mAudioManager.unregisterMediaButtonEventReceiver(mBluetoothBoxControl);
        }
        if (mMusicControlBroadcast != null)
            unregisterReceiver(mMusicControlBroadcast);
    }

    /**
     * 释放管理对象
     */
    private void releaseManager() {
        if (mBluzManager != null) {
            mBluzManager.setOnGlobalUIChangedListener(null);
            mBluzManager.release();
            mBluzManager = null;
        }
    }

    /**
     * 释放设备对象
     */
    private void releaseDevice() {
        // Detaches the connection listener before release and clears the field.
        if (mBluzConnector != null) {
            mBluzConnector.setOnConnectionListener(null);
            mBluzConnector.release();
            mBluzConnector = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops observing events and call states; releasing the player and the device is left to
        // releaseAll.
        EventCenter.getInstance().deleteObserver(this);
        if (mPhoneCallListener != null) {
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(mPhoneCallListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    /**
     * Each setter keeps one listener and replaces any earlier one; null is accepted because every
     * caller checks before use.
     */
    public void setMainMusicPlayerSateChangleListener(PlayStateListener changleListener) {
        this.changleListener = changleListener;
    }

    public void setMainSoundVolueChangleListener(VolumeChangeListener listener) {
        this.volueChangleListener = listener;
    }

    public void setAlbumBitMapChangeListener(AlbumChangeListener listener) {
        this.albumBitMapChangeListener = listener;
    }

    public void setOnmPlayerStatusListener(PlaybackListener listener) {
        mOnmPlayerStatusListener = listener;
    }


    /**
     * Gets true when local playback starts or resumes, and false when it pauses.
     */
    public interface PlayStateListener {
        void onSateChange(boolean isPlay);
    }

    /**
     * Gets each device volume report.
     */
    public interface VolumeChangeListener {
        void soundChangle(int volume);
    }

    /**
     * Gets the album ID of each local track once it is prepared.
     */
    public interface AlbumChangeListener {
        void onAlbumChangle(long id);
    }

    /**
     * Acts only on a MessageEvent tagged finish_ble_mainact, running the same pause, releaseAll
     * and finish steps as onRestart.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof MessageEvent){
            MessageEvent event=(MessageEvent)arg;
            if (event.tag.equals("finish_ble_mainact")){
                if (isNetMusic && mPlayerManager!=null){
                    mPlayerManager.pause();
                }else {
                    playMusic(1);
                }
                releaseAll();
                finish();
            }
        }
    }
}

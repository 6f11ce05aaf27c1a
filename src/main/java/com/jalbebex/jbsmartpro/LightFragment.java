/*
 * Drives a Bluetooth LED light from a colour picker, a brightness bar, a white/yellow bar and a
 * power button. Each change is packed into an int, passed through BTEncryption, and sent with
 * BluzManager.sendCustomCommand using the key from buildKey(4, 0x0083). The light state lives in
 * fields of MainActivity (mColor, brightness, color_white, color_yellow, isWY, offColours), so it
 * survives when this screen is rebuilt. Picker changes are rate-limited by a runnable that repeats
 * every 800 ms. That runnable starts in onViewCreated and stops in onDestroyView.
 */
package com.jalbebex.jbsmartpro;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.actions.ibluz.manager.BluzManager;
import com.example.administrator.btencryption.BTEncryption;
import com.view.ColorPickerView2;

import java.util.Arrays;

public class LightFragment extends Fragment implements View.OnClickListener {
    protected View rootView;

    //RGB颜色值
    ColorPickerView2 rgbView;

    //亮度调节值
    SeekBar colorSeekbar;

    //白黄调节值
    SeekBar yellowSeekbar;

    //开关键
    ImageView lightOpenButton;


    /**
     * Searches under rootView, so it only works once onCreateView has set rootView.
     */
    public <T extends View> T bindView(int id) {
        return rootView.findViewById(id);
    }

    public <T extends View> T get(int id) {
        return bindView(id);
    }

    /**
     * A null varargs array is ignored. Each id is expected to be in the inflated layout.
     */
    public void setOnClickListener(View.OnClickListener onClickListener, int... id) {
        if (id == null) {
            return;
        }
        for (int resId : id) {
            get(resId).setOnClickListener(onClickListener);
        }
    }

    /**
     * Set by each tick that finds nothing held back. Cleared when a picker change is sent at once,
     * so the next change waits for a tick.
     */
    private boolean canSend;
    /**
     * Only a flag is kept, not the colour. The tick sends whatever mColor holds then, so the
     * latest of several held-back changes wins.
     */
    private boolean isRetention;
    /**
     * The Handler binds to the Looper of the thread that builds the fragment, so sendRunable runs
     * on that thread.
     */
    private Handler sendHandle = new Handler();
    // every 800 ms: send a colour change that was held back, otherwise allow the next one to go out at once
    private Runnable sendRunable = new Runnable() {
        @Override
        public void run() {
            if (isRetention) {
                sendLightVolue();
                isRetention = false;
            } else {
                canSend = true;
            }
            // Reposts itself, so the loop runs until onDestroyView removes it. A change sent at
            // once leaves canSend false. The next tick sends any held-back change, and the tick
            // after that reopens canSend if nothing arrived.
            sendHandle.postDelayed(this, 800);
        }
    };

    /**
     * Set in onCreateView and used as the shared store for the light state.
     */
    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.fragment_light_copy, container, false);

        rgbView = get(IdRes.mColorPickerView);
        lightOpenButton = get(IdRes.light_open_button);
        colorSeekbar = get(IdRes.color_seekbar);
        yellowSeekbar = get(IdRes.yellow_seekbar);

        /**
         * click the  button to return the previous fragment
         * click to open or close the ledlights
         */
        setOnClickListener(this, IdRes.light_back_Button_Image, IdRes.light_open_button);

        // The hosting activity must be a MainActivity, or this cast throws.
        mainActivity = (MainActivity) getActivity();
        // The light counts as on if any of the colour, white or yellow channels is nonzero, unless a
        // power button turned it off and the colours are still the ones it kept.
        isOpenLight = (mainActivity.mColor != 0 || mainActivity.color_white != 0 || mainActivity.color_yellow != 0)
                && !Arrays.equals(mainActivity.offColours, new int[]{mainActivity.mColor, mainActivity.color_white, mainActivity.color_yellow});
        //判断灯是否打开并设置按钮图片
        if (isOpenLight) {
            lightOpenButton.setImageResource(DrawableIds.on_image_button);
        } else {
            lightOpenButton.setImageResource(DrawableIds.off_image_button);
        }

        // brightness is a 0..1 fraction shown as a percentage: 0.5 becomes 50.
        colorSeekbar.setProgress((int) (mainActivity.brightness * 100));
        // The bar shows the white channel (the yellow channel on 0x424C3035) as a percentage: white 153 shows as 60.
        yellowSeekbar.setProgress(yellowBarProgress());
        return rootView;
    }

    /**
     * Registers all three change listeners after the views exist, then starts the send loop.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        /**
         * choose the color
         * RGB颜色选择图的手势功能及播放动画
         */
        rgbView.setOnColorChangedListener(new ColorPickerView2.OnColorPickListener() {
            @Override
            public void colorChanged(int mColor) {
                // Both picker callbacks store the colour at once but send only when the throttle
                // allows; otherwise they mark it for the next tick.
                mainActivity.mColor = mColor;
                if (canSend) {
                    sendLightVolue();
                    canSend = false;
                } else {
                    isRetention = true;
                }
            }

            @Override
            public void isTouch() {
                //移动期间播放缩放动画
                new Thread() {
                    public void run() {
                        while (rgbView.isMove) {
                            SystemClock.sleep(10);
                            handler.sendEmptyMessage(1);
                        }
                    }
                }.start();
            }

            @Override
            public void onMoveChanged(int mColor) {
                mainActivity.mColor = mColor;
                if (canSend) {
                    sendLightVolue();
                    canSend = false;
                } else {
                    isRetention = true;
                }
            }
        });
        // The first tick finds no held-back change, so it opens canSend.
        sendHandle.post(sendRunable);

        //brightness bar
        colorSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (MainActivity.mBluzManager != null)
                    {
                        // Stored only while connected. Progress 0 becomes 0.05 below, so dragging
                        // to the left end dims the light rather than sending zero channels.
                        mainActivity.brightness = (float) progress / 100;
                        //check the brightness to send the true command
                        if (mainActivity.brightness == 0){
                            mainActivity.brightness = 0.05f;
                        }
                        if (mainActivity.isWY) {
                            mainActivity.color_type = 0x0050;
                            // Yellow times brightness goes in bits 16-23, white times brightness
                            // in bits 8-15, and color_type in the low byte. Yellow 200, white 55
                            // and brightness 0.5 give 0x640000 | 0x1B00 | 0x50 = 0x641B50.
                            int value = (((int) (mainActivity.color_yellow * mainActivity.brightness)) << 16) | mainActivity.color_type
                                    | (((int) (mainActivity.color_white * mainActivity.brightness)) << 8);
                            int keyCode = BluzManager.buildKey(4, 0x0083);
                            byte[] data = new byte[4];
                            BTEncryption btEncryption = new BTEncryption(0x0000, value, data);
                            MainActivity.mBluzManager.sendCustomCommand(keyCode, btEncryption.sendData[1], btEncryption.sendData[2], data);
                            lightOpenButton.setImageResource(DrawableIds.on_image_button);
                            isOpenLight = true;
                            mainActivity.offColours = null;
                        } else {
                            // Keeps the picked hue and saturation and replaces the HSV value with
                            // brightness. sendLightVolue then sends the result as RGB.
                            float[] hsv = new float[3];
                            Color.colorToHSV(mainActivity.mColor, hsv);
                            mainActivity.mColor = Color.HSVToColor((new float[]{hsv[0], hsv[1], mainActivity.brightness}));

                            sendLightVolue();
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //yellow light bar
        yellowSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Touching this bar switches the shared mode to white/yellow, which later
                    // brightness and power-on commands follow.
                    mainActivity.isWY = true;
                    float light = (float) progress / 100;
                    // seek == 100 is the Top brightness
                    if (mainActivity.mDeviceNumber == 0x424C3035) {
                        mainActivity.color_yellow = (int) (light * 255);
                        mainActivity.color_white = (255 - mainActivity.color_yellow);
                    } else {
                        mainActivity.color_white = (int) (light * 255);
                        mainActivity.color_yellow = 0;
                    }
                    // The channels are stored even without a connection; only the send and the
                    // on-state need the manager.
                    if (MainActivity.mBluzManager != null) {
                        mainActivity.color_type = 0x0050;
                        int value_wy = (((int) (mainActivity.color_yellow * mainActivity.brightness)) << 16) | mainActivity.color_type
                                | (((int) (mainActivity.color_white * mainActivity.brightness)) << 8);
                        int keyCode_wy = BluzManager.buildKey(4, 0x0083);
                        byte[] data = new byte[4];
                        BTEncryption btEncryption = new BTEncryption(0x0000, value_wy, data);
                        MainActivity.mBluzManager.sendCustomCommand(keyCode_wy, btEncryption.sendData[1], btEncryption.sendData[2], data);

                        lightOpenButton.setImageResource(DrawableIds.on_image_button);
                        isOpenLight = true;
                        mainActivity.offColours = null;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Overwritten in onCreateView from the shared state before any click can read it.
     */
    private boolean isOpenLight = true;

    @Override
    public void onClick(View view) {
        // With no connection, both buttons just leave the screen.
        if (MainActivity.mBluzManager == null) {
            mainActivity.getFragmentManager().popBackStack();
            return;
        }

        int id = view.getId();
        if (id == IdRes.light_back_Button_Image) {
            mainActivity.getFragmentManager().popBackStack();
        } else if (id == IdRes.light_open_button) {
            mainActivity.color_type = 0x0050;

            if (isOpenLight) {
                // Off is sent as color_type alone with both channels zero. The current colours are
                // kept in offColours so that a rebuilt screen still shows off, even though they
                // are nonzero.
                int value = mainActivity.color_type;
                int keyCode = BluzManager.buildKey(4, 0x0083);
                byte[] data = new byte[4];
                BTEncryption btEncryption = new BTEncryption(0x0000, value, data);
                MainActivity.mBluzManager.sendCustomCommand(keyCode, btEncryption.sendData[1], btEncryption.sendData[2], data);
                mainActivity.offColours = new int[]{mainActivity.mColor, mainActivity.color_white, mainActivity.color_yellow};
                //to change the Open-button Image
                lightOpenButton.setImageResource(DrawableIds.off_image_button);
            } else {
                //to send the last true colour command
                int keyCode = BluzManager.buildKey(4, 0x0083);

                //no colour chosen yet: the first colour is white
                if (mainActivity.mDeviceNumber == 0x424C3034) {
                    if (mainActivity.mColor == 0) {
                        //默认白色
                        mainActivity.mColor = Color.WHITE;
                    }
                } else if (mainActivity.mDeviceNumber == 0x424C3035) {
                    if (mainActivity.mColor == 0 && mainActivity.color_yellow == 0 && mainActivity.color_white == 0) {
                        //默认白色
                        mainActivity.mColor = Color.WHITE;
                    }
                }
                if (mainActivity.isWY) {
                    int value_wy = (((int) (mainActivity.color_yellow * mainActivity.brightness)) << 16) | mainActivity.color_type
                            | (((int) (mainActivity.color_white * mainActivity.brightness)) << 8);
                    byte[] data = new byte[4];
                    BTEncryption btEncryption = new BTEncryption(0x0000, value_wy, data);
                    MainActivity.mBluzManager.sendCustomCommand(keyCode, btEncryption.sendData[1], btEncryption.sendData[2], data);
                } else if (mainActivity.mColor == 0) {
                    int value = (((int) (mainActivity.color_yellow * mainActivity.brightness)) << 16) | mainActivity.color_type
                            | (((int) (mainActivity.color_white * mainActivity.brightness)) << 8);
                    byte[] data = new byte[4];
                    BTEncryption btEncryption = new BTEncryption(0x0000, value, data);
                    MainActivity.mBluzManager.sendCustomCommand(keyCode, btEncryption.sendData[1], btEncryption.sendData[2], data);
                } else {
                    int value_RGB = mainActivity.mColor;
                    // Reorders 0xAARRGGBB into 0x00RRBBGG and drops alpha: 0xFF112233 becomes
                    // 0x113322.
                    value_RGB = (value_RGB & 0xff) << 8 | (value_RGB & 0xff0000 | value_RGB >> 8 & 0xff);
                    byte[] data = new byte[4];
                    BTEncryption btEncryption = new BTEncryption(value_RGB, mainActivity.color_type, data);
                    MainActivity.mBluzManager.sendCustomCommand(keyCode, btEncryption.sendData[1], btEncryption.sendData[2], data);
                }
                mainActivity.offColours = null;
                //to change the Open-button Image
                lightOpenButton.setImageResource(DrawableIds.on_image_button);
            }
            // Flips after either branch, so the button toggles on each click while connected.
            isOpenLight = !isOpenLight;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only warns. The bars are still filled from the shared state, so the screen shows the
        // last known values.
        if (MainActivity.mBluzManager == null) {
            Toast.makeText(mainActivity, "Bluz didn't connect ...", Toast.LENGTH_SHORT).show();
        }
        colorSeekbar.setProgress((int) (mainActivity.brightness * 100));
        yellowSeekbar.setProgress(yellowBarProgress());

        // Re-reads the white/yellow bar one second later, but only when an RGB colour is set; the
        // null check guards a view that was never created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mainActivity.mColor != 0) {
                    if (yellowSeekbar != null)
                        yellowSeekbar.setProgress(yellowBarProgress());
                }
            }
        }, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the self-posting loop; without this it would keep running and sending held-back
        // picker changes after the view is gone.
        sendHandle.removeCallbacks(sendRunable);
    }

    /**
     * Float division keeps fractions: channel 128 gives 128/255×100 = 50.19, truncated to 50, and
     * 255 gives 100.
     */
    private int yellowBarProgress() {
        int channel = mainActivity.mDeviceNumber == 0x424C3035 ? mainActivity.color_yellow : mainActivity.color_white;
        return (int) ((float) channel / 255 * 100);
    }

    /**
     * Runs picker redraws on the thread that built the fragment: 0 refreshes the view, 1 plays the
     * zoom animation. Other codes are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    rgbView.Reflesh();
                    break;
                case 1:
                    rgbView.PlayZoomAnim();
                    break;
            }
        }

    };

    /**
     * 发送命令
     */
    private void sendLightVolue() {
        // Sending an RGB colour clears isWY, so a later power-on resends RGB. The bytes are
        // reordered to 0x00RRBBGG as in the power-on branch, and the button shows on.
        if (MainActivity.mBluzManager != null) {
            mainActivity.isWY = false;
            mainActivity.color_type = 0x0050;
            int value_rgb = ((mainActivity.mColor & 0x000000FF) << 8) | ((mainActivity.mColor & 0x00FF0000) | ((mainActivity.mColor >> 8) & 0x000000FF));
            int keyCode_rgb = BluzManager.buildKey(4, 0x0083);
            byte[] data = new byte[4];
            BTEncryption btEncryption = new BTEncryption(value_rgb, mainActivity.color_type, data);
            MainActivity.mBluzManager.sendCustomCommand(keyCode_rgb, btEncryption.sendData[1], btEncryption.sendData[2], data);
            lightOpenButton.setImageResource(DrawableIds.on_image_button);
            isOpenLight = true;
            mainActivity.offColours = null;
        }

    }
}

/*
 * Drives one BLE light device from a dialog built around a circular SeekArc, which edits
 * brightness, color temperature or RGB color depending on the mode field. Buttons around it send
 * presets, effects, power switching and auxiliary outputs. The constructor sizes the window, looks
 * up views and loads the device's current state. After a 100 ms delay it draws the arc and
 * attaches the listeners. Arc drags store the new value in brightness, cct or currentColor and
 * post a request to the handler, which throttles and later sends the stored value to the device.
 * An optional callback receives clicks from the two bottom control-answer texts.
 */
package cn.jaldano.simpleblesdk.control;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import base.lib.common.utils.Logger;

import cn.jaldano.simpleblesdk.Drawables;
import cn.jaldano.simpleblesdk.IdRes;
import cn.jaldano.simpleblesdk.LayoutRes;
import cn.jaldano.simpleblesdk.SimpleBleStyles;
import cn.jaldano.simpleblesdk.bean.SimpleBleDevice;
import cn.calvito.tools.ScreenUtils;

import com.calvito.lskj_base.BaseApplication;
import com.triggertrap.seekarc.SeekArc;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 新版控制对话框
 */

public class ControlDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {
    private CircleImageView rgbBgImage;
    private TextView breathText, jumpText;
    private TextView onText, offText;
    private TextView cctAllText, cctWhiteText, cctYellowText, cctNightText;
    private SeekArc seekArc;
    /**
     * Nine gradient stops used both to paint the arc in RGB mode and to turn arc progress into a
     * color in interpolateColor. Red is repeated at each end, so the first and last eighths of the
     * arc stay solid red.
     */
    private int[] gradientColors = new int[]{Color.parseColor("#ff0000"), Color.parseColor("#ff0000"), Color.parseColor("#ffff00"), Color.parseColor("#00ff00"), Color.parseColor("#00ffff"), Color.parseColor("#0000ff"), Color.parseColor("#ff00ff"), Color.parseColor("#ff0000"), Color.parseColor("#ff0000")};
    /**
     * 0 edits brightness, 1 edits color temperature, 2 edits RGB color. It is changed only by the
     * three radio buttons in onClick and starts in brightness mode.
     */
    private int mode = 0;
    private LinearLayout buttonBgLayout;
    /**
     * Last values taken from the arc. The handler reads them when a delayed send runs, not when
     * the drag happened.
     */
    private int brightness = 0;
    private int cct = 0;
    private int currentColor;
    private SeekArc.OnSeekArcChangeListener seekArcListener;
    private RadioButton brightRadio, cctRadio, rgbRadio;
    private RadioGroup lightGroup;
    private TextView nameText;
    private LinearLayout otherBottomLayout;
    private TextView canControlText, cannotControlText;
    private ControlCallback callback;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Drag events schedule a send when more than delayMillis have passed since
                    // the last send; events arriving sooner schedule one only when none is
                    // pending, so the final position still goes out. Several drag events can each
                    // queue a delayed send before the first one fires, because lastSendTime is
                    // updated only when a send runs.
                    if ((System.currentTimeMillis() - lastSendTime) > delayMillis || !hasMessages(11)) {
                        sendEmptyMessageDelayed(11, delayMillis);
                    }
                    break;
                case 2:
                    if ((System.currentTimeMillis() - lastSendTime) > delayMillis || !hasMessages(22)) {
                        sendEmptyMessageDelayed(22, delayMillis);
                    }
                    break;
                case 3:
                    if ((System.currentTimeMillis() - lastSendTime) > delayMillis || !hasMessages(33)) {
                        sendEmptyMessageDelayed(33, delayMillis);
                    }
                    break;
                case 33:
                    // Clears any other send of this kind that the throttle queued, so a burst of
                    // queued sends goes out once with the latest currentColor.
                    removeMessages(33);
                    device.changeRGB(currentColor);
                    // One lastSendTime is shared by all three kinds, so a recent send of one value
                    // also affects the elapsed-time check for the others.
                    lastSendTime = System.currentTimeMillis();
                    break;
                case 22:
                    removeMessages(22);
                    device.changeCCT(cct);
                    lastSendTime = System.currentTimeMillis();
                    break;
                case 11:
                    removeMessages(11);
                    device.changeBright(brightness);
                    lastSendTime = System.currentTimeMillis();
                    break;
            }
        }
    };
    /**
     * This is both the least time between two sends and the delay before a scheduled send runs.
     */
    private long delayMillis = 300;
    /**
     * Starts at 0, so the first drag event always passes the elapsed-time check and schedules a
     * send.
     */
    private long lastSendTime;
    private SimpleBleDevice device;

    public ControlDialog(@NonNull Context context, SimpleBleDevice simpleBleDevice) {
        super(context, SimpleBleStyles.BaseCustomDialog);
        device = simpleBleDevice;
        setContentView(LayoutRes.simble_dialog_new_control_dialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog is seven eighths of the screen width, e.g. 945 px on a 1080 px screen.
        params.width = (int) ((ScreenUtils.getScreenWidth(getContext()) * 7.0f) / 8.0f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setWindowAnimations(SimpleBleStyles.dialogWindowAnim);
        getWindow().setAttributes(params);
        findViews();
        initData();
        initExtras();
        // Until this runs, the arc has no change listener and only the four aux texts bound in
        // findViews respond to clicks.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateSeekArcColors();
                bindListeners();
            }
        }, 100);
    }

    /**
     * 在两个通道值之间按比例插值
     */
    private int lerp(int a, int b, float t) {
        // Rounds the scaled difference. For example, a=255, b=0, t=0.5 gives 255 + round(-127.5) =
        // 255 - 127 = 128.
        return a + Math.round(t * (b - a));
    }

    /**
     * @param colors 渐变颜色
     * @param value  0~1 之间的百分比
     */
    private int interpolateColor(int[] colors, float value) {
        // Values at or outside the 0..1 range clamp to the end colors. This also keeps index+1
        // within the array below.
        if (value <= 0) {
            return colors[0];
        }
        if (value >= 1) {
            return colors[colors.length - 1];
        }

        // Splits the value into a segment index and a position inside that segment. With nine
        // stops and value 0.3: scaled 2.4, index 2, progress 0.4, which blends #ffff00 to #00ff00
        // into red 153, green 255, blue 0.
        float scaledValue = value * (colors.length - 1);
        int index = (int) scaledValue;
        float segmentProgress = scaledValue - index;

        int color1 = colors[index];
        int color2 = colors[index + 1];

        int alpha = lerp(Color.alpha(color1), Color.alpha(color2), segmentProgress);
        int red = lerp(Color.red(color1), Color.red(color2), segmentProgress);
        int green = lerp(Color.green(color1), Color.green(color2), segmentProgress);
        int blue = lerp(Color.blue(color1), Color.blue(color2), segmentProgress);

        return Color.argb(alpha, red, green, blue);
    }

    private void bindListeners() {
        seekArcListener = new SeekArc.OnSeekArcChangeListener() {
            // Records whether the latest progress change came from the user. onStopTrackingTouch
            // only resends and plays feedback when it did.
            private boolean istNo = false;

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int pro, boolean fromUser) {
                istNo = fromUser;
                if (fromUser) {
                    if (mode == 0) {
                        // Maps progress 0..100 onto brightness 5..1000. For example, 0 gives 5, 50
                        // gives 497+5=502 and 100 gives 1000. The clamps matter only if progress
                        // leaves 0..100.
                        brightness = (int) ((pro / 100f) * 995) + 5;
                        if (brightness < 5) {
                            brightness = 5;
                        } else if (brightness > 1000) {
                            brightness = 1000;
                        }
                        handler.sendEmptyMessage(1);
                    } else if (mode == 1) {
                        // Maps progress onto color temperature 3000..6400. Progress 0 gives 3000,
                        // 50 gives 4700 and 100 gives 6400, matching the presets in onClick.
                        cct = 6400 - (int) (((100 - pro) / 100f) * 3400);
                        handler.sendEmptyMessage(2);
                    } else if (mode == 2) {
                        float value = pro / 100f;
                        currentColor = interpolateColor(gradientColors, value);
                        // The preview circle updates at once on every drag step, while the device
                        // update waits for the throttled send.
                        rgbBgImage.setImageDrawable(new ColorDrawable(currentColor));
                        handler.sendEmptyMessage(3);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                // On release, the value is recomputed from the arc's final progress and requested
                // once more, so the last position reaches the device through the same throttle.
                if (istNo) {
                    if (mode == 0) {
                        brightness = (int) ((seekArc.getProgress() / 100f) * 995) + 5;
                        if (brightness < 5) {
                            brightness = 5;
                        } else if (brightness > 1000) {
                            brightness = 1000;
                        }
                        handler.sendEmptyMessage(1);
                    } else if (mode == 1) {
                        // Same CCT formula as during the drag, split into two steps.
                        int pro = (int) (((100 - seekArc.getProgress()) / 100f) * 3400);

                        cct = 6400 - pro;
                        handler.sendEmptyMessage(2);
                    } else if (mode == 2) {
                        float value = seekArc.getProgress() / 100f;
                        currentColor = interpolateColor(gradientColors, value);
                        rgbBgImage.setImageDrawable(new ColorDrawable(currentColor));
                        handler.sendEmptyMessage(3);
                    }
                    BaseApplication.instance.playClickFeedback();
                }
            }
        };
        seekArc.setOnSeekArcChangeListener(seekArcListener);
        brightRadio.setOnClickListener(this);
        cctRadio.setOnClickListener(this);
        rgbRadio.setOnClickListener(this);
        breathText.setOnClickListener(this);
        jumpText.setOnClickListener(this);
        onText.setOnClickListener(this);
        offText.setOnClickListener(this);
        cctAllText.setOnClickListener(this);
        cctWhiteText.setOnClickListener(this);
        cctYellowText.setOnClickListener(this);
        cctNightText.setOnClickListener(this);
        // The on/off texts get both a touch listener, which swaps the button background, and a
        // click listener, which switches the device.
        onText.setOnTouchListener(this);
        offText.setOnTouchListener(this);
        canControlText.setOnClickListener(this);
        cannotControlText.setOnClickListener(this);
    }

    private void findViews() {
        nameText = (TextView) findViewById(IdRes.tv_control_name);
        rgbBgImage = (CircleImageView) findViewById(IdRes.iv_control_rgb_bg);
        seekArc = (SeekArc) findViewById(IdRes.seekArc);
        buttonBgLayout = (LinearLayout) findViewById(IdRes.ll_btn_bg);
        breathText = (TextView) findViewById(IdRes.tv_control_rgb_breath);
        jumpText = (TextView) findViewById(IdRes.tv_control_rgb_jump);
        onText = (TextView) findViewById(IdRes.tv_control_cct_on);
        offText = (TextView) findViewById(IdRes.tv_control_cct_off);
        cctAllText = (TextView) findViewById(IdRes.tv_control_cct_all);
        cctWhiteText = (TextView) findViewById(IdRes.tv_control_cct_white);
        cctYellowText = (TextView) findViewById(IdRes.tv_control_cct_yellow);
        cctNightText = (TextView) findViewById(IdRes.tv_control_cct_night);
        lightGroup = (RadioGroup) findViewById(IdRes.rbg_light);
        brightRadio = (RadioButton) findViewById(IdRes.rbtn_bright);
        cctRadio = (RadioButton) findViewById(IdRes.rbtn_cct);
        rgbRadio = (RadioButton) findViewById(IdRes.rbtn_rgb);
        otherBottomLayout = (LinearLayout) findViewById(IdRes.sim_ll_other_bottom);
        canControlText = (TextView) findViewById(IdRes.sim_tv_can_control);
        cannotControlText = (TextView) findViewById(IdRes.sim_tv_cannot_control);
        // The aux on/off texts are bound here, so they work before the delayed bindListeners runs.
        findViewById(IdRes.tv_control_aux_one).setOnClickListener(this);
        findViewById(IdRes.tv_control_aux_one_off).setOnClickListener(this);
        findViewById(IdRes.tv_control_aux_two).setOnClickListener(this);
        findViewById(IdRes.tv_control_aux_two_off).setOnClickListener(this);
    }

    private void initData() {
        // Hides controls the device does not support. Without RGB the RGB radio goes and the CCT
        // radio takes another background. Without isY the CCT radio and the white/yellow presets
        // go. With neither, the whole mode group is hidden and the dialog stays in brightness
        // mode.
        nameText.setText(device.get_name());
        if (!device.isRGB()) {
            rgbRadio.setVisibility(View.GONE);
            cctRadio.setBackgroundResource(Drawables.selector_security_right);
        }
        if (!device.isY()) {
            cctRadio.setVisibility(View.GONE);
            cctWhiteText.setVisibility(View.GONE);
            cctYellowText.setVisibility(View.GONE);
            if (!device.isRGB()) {
                lightGroup.setVisibility(View.GONE);
            }
        }
        updateBrightnessProgress();
    }

    private void initExtras() {

    }

    /**
     * 更新亮度的百分比
     */
    private void updateBrightnessProgress() {
        // Inverse of the drag mapping, using 995 as full scale. For example, brightness 502 gives
        // 50450/995 = 50.7, truncated to 50. Brightness 1000 gives 100. Anything below 5 shows as
        // 0.
        int brightValue = device.getBright();
        if (brightValue < 5) {
            seekArc.setProgress(0);
        } else {
            //亮度最大995有 995个等级，0,1,2,3,4，亮度小于5,就等于0
            seekArc.setProgress((int) ((brightValue * 100) / 995f));
        }
    }

    /**
     * 更新色温百分比
     */
    private void updateCctProgress() {
        int cctValue = device.getCCT();
        // Inverse of the CCT drag mapping. For example, 4700 gives 1700*100/3400 = 50. Values
        // outside 3000..6400 are not clamped here.
        int pro = (int) (((cctValue - 3000) * 100) / 3400f);
        seekArc.setProgress(pro);
    }

    /**
     * Called after every mode change. Brightness and CCT modes reload the arc position from the
     * device. RGB mode keeps whatever progress the previous mode left and only repaints the
     * gradient.
     */
    private void updateSeekArcColors() {
        Logger.log("setSeekArcColor");
        switch (mode) {
            case 0:
                breathText.setVisibility(View.GONE);
                jumpText.setVisibility(View.GONE);
                rgbBgImage.setVisibility(View.GONE);
                seekArc.setColors(Color.parseColor("#000000"), Color.parseColor("#ffffff"));
                updateBrightnessProgress();
                break;
            case 1:
                breathText.setVisibility(View.GONE);
                jumpText.setVisibility(View.GONE);
                rgbBgImage.setVisibility(View.GONE);
                seekArc.setColors(Color.parseColor("#f6b42d"), Color.parseColor("#ffedca"));
                updateCctProgress();
                break;
            case 2:
                breathText.setVisibility(View.VISIBLE);
                jumpText.setVisibility(View.VISIBLE);
                rgbBgImage.setVisibility(View.VISIBLE);
                seekArc.setColors(gradientColors);
                seekArc.invalidate();
                break;
        }
    }

    /**
     * Only this method makes the bottom layout with the two control-answer texts visible.
     */
    public void setControlCallback(ControlCallback controlCallback) {
        this.callback = controlCallback;
        otherBottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Logger.log("dismiss");
    }

    /**
     * Only the three radio branches fall through to updateSeekArcColors at the end. Every other
     * branch returns right after acting on the device or callback.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.rbtn_bright) {
            mode = 0;
        } else if (v.getId() == IdRes.rbtn_cct) {
            mode = 1;
        } else if (v.getId() == IdRes.rbtn_rgb) {
            mode = 2;
        } else if (v.getId() == IdRes.tv_control_rgb_breath) {
            BaseApplication.instance.playClickFeedback();
            device.sendCmd(0x11, new byte[]{0x01});
            return;
        } else if (v.getId() == IdRes.tv_control_rgb_jump) {
            BaseApplication.instance.playClickFeedback();
            device.sendCmd(0x20, new byte[]{0x01});
            return;
        } else if (v.getId() == IdRes.tv_control_cct_on) {
            // The on text sets open to false and the off text sets it to true before calling
            // turnOnOff. The actual switching depends on how turnOnOff reads that flag.
            device.setOpen(false);
            device.turnOnOff();
            return;
        } else if (v.getId() == IdRes.tv_control_cct_off) {
            device.setOpen(true);
            device.turnOnOff();
            return;
        } else if (v.getId() == IdRes.tv_control_cct_all) {
            BaseApplication.instance.playClickFeedback();
            // Devices without isY ignore the mode here. RGB devices get white, and others get full
            // brightness with the arc moved to 100.
            if (!device.isY()) {
                if (device.isRGB()) {
                    currentColor = Color.parseColor("#FFFFFF");
                    rgbBgImage.setImageDrawable(new ColorDrawable(currentColor));
                    device.changeRGB(currentColor);
                } else {
                    device.allLightMaxMode();
                    seekArc.setProgress(100);
                }
                return;
            }
            switch (mode) {
                case 0:
                    device.allLightMaxMode();
                    seekArc.setProgress(100);
                    break;
                case 1:
                    // Progress 50 is the arc position that the CCT formula maps to 4700.
                    seekArc.setProgress(50);
                    device.changeCCT(4700);
                    break;
                case 2:
                    currentColor = Color.parseColor("#FFFFFF");
                    rgbBgImage.setImageDrawable(new ColorDrawable(currentColor));
                    device.changeRGB(currentColor);
                    break;
            }
            return;
        } else if (v.getId() == IdRes.tv_control_cct_white) {
            BaseApplication.instance.playClickFeedback();
            // The white and yellow presets move the arc only in CCT mode, because in other modes
            // the arc shows a different quantity. The device command is sent in every mode.
            if (mode == 1) {
                seekArc.setProgress(100);
            }
            device.changeCCT(6400);
            return;
        } else if (v.getId() == IdRes.tv_control_cct_yellow) {
            BaseApplication.instance.playClickFeedback();
            device.changeCCT(3000);
            if (mode == 1) {
                seekArc.setProgress(0);
            }
            return;
        } else if (v.getId() == IdRes.tv_control_cct_night) {
            BaseApplication.instance.playClickFeedback();
            // Night mode moves the arc to 0 only while the arc shows brightness.
            if (mode == 0) {
                seekArc.setProgress(0);
            }
            device.nightMode();
            return;
        } else if (v.getId() == IdRes.sim_tv_can_control) {
            // Both answer texts do nothing when no callback has been set.
            if (null != callback) {
                callback.onCanControl();
            }
            return;
        } else if (v.getId() == IdRes.sim_tv_cannot_control) {
            if (null != callback) {
                callback.onCannotControl();
            }
            return;
        } else if (v.getId() == IdRes.tv_control_aux_one) {
            BaseApplication.instance.playClickFeedback();
            device.openAux(1);
            return;
        } else if (v.getId() == IdRes.tv_control_aux_one_off) {
            BaseApplication.instance.playClickFeedback();
            device.cloesAux(1);
            return;
        } else if (v.getId() == IdRes.tv_control_aux_two) {
            BaseApplication.instance.playClickFeedback();
            device.openAux(2);
            return;
        } else if (v.getId() == IdRes.tv_control_aux_two_off) {
            BaseApplication.instance.playClickFeedback();
            device.cloesAux(2);
            return;
        } else {
            return;
        }
        updateSeekArcColors();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == IdRes.tv_control_cct_on) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                buttonBgLayout.setBackgroundResource(Drawables.ic_button_on);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                buttonBgLayout.setBackgroundResource(Drawables.ic_button_nor);
            } else {
                return false;
            }
        } else if (v.getId() == IdRes.tv_control_cct_off) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                buttonBgLayout.setBackgroundResource(Drawables.ic_button_off);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                buttonBgLayout.setBackgroundResource(Drawables.ic_button_nor);
            } else {
                return false;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Receives the clicks of the two bottom texts. Those texts are shown only after
     * setControlCallback has been called.
     */
    public interface ControlCallback {
        public void onCannotControl();

        public void onCanControl();
    }
}

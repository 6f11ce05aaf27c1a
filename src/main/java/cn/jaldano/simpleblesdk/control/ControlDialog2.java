/*
 * Shows a dialog that controls one light: brightness and colour-temperature sliders, preset
 * buttons, an RGB colour picker with colour swatches, and effect modes. Slider and picker input
 * goes through uiHandler, which throttles device commands. A trigger message (1, 2 or 3) schedules
 * a delayed send message (11, 22 or 33) only if more than delayMillis has passed since the last
 * send. The dialog also observes EventCenter and, on DEVICE_UPDATE events, refreshes its views
 * from the stored device state or closes itself when that device is off.
 */
package cn.jaldano.simpleblesdk.control;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jaldano.simpleblesdk.ColorRes;
import cn.jaldano.simpleblesdk.Drawables;
import cn.jaldano.simpleblesdk.IdRes;
import cn.jaldano.simpleblesdk.LayoutRes;
import cn.jaldano.simpleblesdk.SimpleBleStyles;
import cn.jaldano.simpleblesdk.bean.SimpleBleDevice;
import cn.calvito.bpmodule.bean.BaseDevice;
import cn.calvito.bpmodule.bean.BaseGroup;
import cn.calvito.bpmodule.notify.UpdateEvent;
import cn.calvito.bpmodule.data.BpDataManager;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.event.EventCenter;
import cn.calvito.tools.ScreenUtils;
import com.view.ColorPickerView;

import java.util.Observable;
import java.util.Observer;

/**
 * 说明：控制弹窗
 */
public class ControlDialog2 extends Dialog implements SeekBar.OnSeekBarChangeListener,
        View.OnClickListener, Observer,RadioGroup.OnCheckedChangeListener {
    private SeekBar lightSeekBar;
    private SeekBar cctSeekBar;
    private RadioGroup statusGroup;
    private RadioButton allLightButton;
    private RadioButton whiteLightButton;
    private RadioButton yellowLightButton;
    private RadioButton nightLightButton;
    private TextView nameView;
    private LinearLayout rgbLayout;
    private ColorPickerView colorPicker;
    private RadioGroup colorModeGroup, effectModeGroup;
    private RadioButton breatheButton, hoppingButton;
    /**
     * Time of the last command sent through the handler or an RGB send. It gates the throttle, and
     * update() uses it to skip resetting the sliders when the user acted within the last 1000 ms.
     */
    private long lastChangeTime;
    /**
     * True when the latest progress change came from the user; onStopTrackingTouch does nothing
     * unless it is set.
     */
    private boolean trackingTouch;
    private int rgbColor;
    /**
     * Id of the last view handled by onClick, including the name view. checkMatchingPreset uses it
     * to keep the night button checked when a CCT preset also matches.
     */
    private int checkedButtonId;
    /**
     * Created without a looper argument, so it runs on the thread that built the dialog. With
     * delayMillis 320: if the last send was 100 ms ago, a trigger is dropped; if it was 400 ms
     * ago, a send runs 320 ms later. Repeated triggers in that gap can queue several sends, and
     * the first send to run removes the rest.
     */
    private Handler uiHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1://亮度改变
                    if (System.currentTimeMillis() - lastChangeTime > delayMillis) {
                        sendEmptyMessageDelayed(11, delayMillis);
                    }
                    break;
                case 11:
                    // Drops other queued brightness sends so only one goes out, carrying the
                    // latest value in the brightness field.
                    removeMessages(11);
                    device.changeBright(brightness);
                    lastChangeTime = System.currentTimeMillis();
                    break;
                case 2://色温改变
                    if (System.currentTimeMillis() - lastChangeTime > delayMillis) {
                        sendEmptyMessageDelayed(22, delayMillis);
                    }
                    break;
                case 22:
                    removeMessages(22);
                    device.changeCCT(cct);
                    lastChangeTime = System.currentTimeMillis();
                    // A manual CCT choice replaces any running effect mode, so the effect buttons
                    // are unchecked.
                    effectModeGroup.clearCheck();
                    break;
                case 33:
                    removeMessages(33);
                    device.changeRGB(rgbColor);
                    lastChangeTime = System.currentTimeMillis();
                    effectModeGroup.clearCheck();
                    // A picked RGB colour matches neither an effect nor a white preset, so both
                    // groups are cleared.
                    statusGroup.clearCheck();
                    break;
                case 3:
                    if (System.currentTimeMillis() - lastChangeTime > delayMillis) {
                        sendEmptyMessageDelayed(33, delayMillis);
                    }
                    break;
                default:
                    break;

            }
        }

        ;
    };
    /**
     * Throttle window in milliseconds, used both for the gap between sends and for the delay
     * before each send.
     */
    private long delayMillis = 320;
    private SimpleBleDevice device;

    /**
     * brightness is in device units from 5 to 1000; cct is derived as 6400 minus slider progress,
     * giving 3000 to 6400.
     */
    private int brightness = 0, cct = 0;

    /**
     * Width is 7/8 of the screen. findViews must run before updateView, which reads the view
     * fields. Listeners are bound after the initial setProgress calls, so those calls send
     * nothing. Observable.addObserver skips an observer that is already registered, so adding it
     * again in onStart does not duplicate it.
     */
    public ControlDialog2(@NonNull Context context, SimpleBleDevice simpleBleDevice) {
        super(context, SimpleBleStyles.BaseCustomDialog2);
        this.device = simpleBleDevice;
        setContentView(LayoutRes.simble_dialog_control_dialog);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 7f / 8f);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);

        findViews();
        updateView(false);
        //检测是不是匹配预设的按钮
        checkMatchingPreset();
        bindListeners();
        EventCenter.getInstance().addObserver(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventCenter.getInstance().addObserver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters while the dialog is hidden, so device updates stop touching its views.
        EventCenter.getInstance().deleteObserver(this);
    }

    @Nullable
    private SimpleBleDevice findSimpleDevice(BaseGroup group) {
        if (group.getDevicesList().size() > 0) {
            for (BaseDevice baseDevice : group.getDevicesList()) {
                if (baseDevice instanceof SimpleBleDevice) {
                    return (SimpleBleDevice) baseDevice;
                }
            }
        }
        return null;
    }

    private void bindListeners() {
        lightSeekBar.setOnSeekBarChangeListener(this);
        cctSeekBar.setOnSeekBarChangeListener(this);
        nameView.setOnClickListener(this);
        allLightButton.setOnClickListener(this);
        whiteLightButton.setOnClickListener(this);
        yellowLightButton.setOnClickListener(this);
        nightLightButton.setOnClickListener(this);

        // Each colour change stores the colour and fires a throttled trigger. On release, pending
        // triggers and sends are cancelled and one send is scheduled, so the final colour always
        // goes out even when the throttle would drop it.
        colorPicker.setColorListener(new ColorPickerView.ColorListener() {
            @Override
            public void colorChanged(int color) {
                rgbColor = color;
                uiHandler.sendEmptyMessage(3);
            }

            @Override
            public void start() {

            }

            @Override
            public void stop() {
                uiHandler.removeMessages(3);
                uiHandler.removeMessages(33);
                uiHandler.sendEmptyMessageDelayed(33, delayMillis);
            }
        });

    }

    /**
     * When isRefresh is true, the sliders and preset buttons are left alone so that a remote
     * update does not move a slider the user just set. Brightness 500 gives progress 495, and any
     * brightness up to 5 gives 0. CCT 4700 gives progress 6400 − 4700 = 1700. Mode 1 checks
     * breathe and mode 7 checks hopping; either one clears the presets.
     */
    private void updateView(boolean isRefresh) {
        nameView.setText(device.get_name());
        if (device.isOpen()) {
            nameView.setBackgroundResource(Drawables.shape_lamp_status_bg);
        } else {
            nameView.setBackgroundColor(Color.argb(0x00, 0xff, 0xff, 0xff));
        }
        if(!isRefresh){
            brightness = device.getBright();//取 bright
            if (brightness <= 5) {
                lightSeekBar.setProgress(0);
            } else {
                lightSeekBar.setProgress(brightness - 5);
            }
            int cctTmp = device.getCCT();
            cctSeekBar.setProgress(6400 - cctTmp);
            checkMatchingPreset();
        }

        if (device.getModeId() == 1) {
            breatheButton.setChecked(true);
            statusGroup.clearCheck();
        } else if (device.getModeId() == 7) {
            hoppingButton.setChecked(true);
            statusGroup.clearCheck();
        } else {
            effectModeGroup.clearCheck();
        }
    }

    /**
     * Slider maxima make the ranges line up: progress 0 to 995 plus 5 gives brightness 5 to 1000,
     * and 6400 minus progress 0 to 3400 gives CCT 3000 to 6400. The RGB section is shown only for
     * RGB devices. Devices that are not dual-CCT lose the CCT slider and three presets, leaving
     * only the night button with a different background.
     */
    private void findViews() {
        nameView = (TextView) findViewById(IdRes.tv_control_name);
        lightSeekBar = (SeekBar) findViewById(IdRes.light_child_lbar);
        cctSeekBar = (SeekBar) findViewById(IdRes.light_child_cbar);
        statusGroup = (RadioGroup) findViewById(IdRes.rg_light_status);
        allLightButton = (RadioButton) findViewById(IdRes.rbtn_all_light);
        whiteLightButton = (RadioButton) findViewById(IdRes.rbtn_white_light);
        yellowLightButton = (RadioButton) findViewById(IdRes.rbtn_yellow_light);
        nightLightButton = (RadioButton) findViewById(IdRes.rbtn_night_light);

        rgbLayout = (LinearLayout) findViewById(IdRes.llayout_control_rgb);
        colorPicker = (ColorPickerView) findViewById(IdRes.cp_control);
        colorModeGroup = (RadioGroup) findViewById(IdRes.rg_color_selcet);

        effectModeGroup = (RadioGroup) findViewById(IdRes.rg_mode_view);
        breatheButton = (RadioButton) findViewById(IdRes.rb_breathe_mode);
        hoppingButton = (RadioButton) findViewById(IdRes.rb_hopping_mode);

        RadioButton color1 = (RadioButton) findViewById(IdRes.rb_color_1);
        RadioButton color2 = (RadioButton) findViewById(IdRes.rb_color_2);
        RadioButton color3 = (RadioButton) findViewById(IdRes.rb_color_3);
        RadioButton color4 = (RadioButton) findViewById(IdRes.rb_color_4);
        if (device.isRGB()) {
            rgbLayout.setVisibility(View.VISIBLE);
        }
        if (!device.isY()) {//不是双色温灯
            findViewById(IdRes.tv_cct_text).setVisibility(View.GONE);
            findViewById(IdRes.ll_cct_seekbar).setVisibility(View.GONE);
            yellowLightButton.setVisibility(View.GONE);
            whiteLightButton.setVisibility(View.GONE);
            allLightButton.setVisibility(View.GONE);
            nightLightButton.setBackgroundResource(Drawables.selector_security_both);
        }
        lightSeekBar.setMax(1000 - 5);
        cctSeekBar.setMax(3400);
        colorModeGroup.setOnCheckedChangeListener(this);
        effectModeGroup.setOnCheckedChangeListener(this);

    }

    /**
     * The presets are 4700 K for all, 6400 K for white, 3000 K for yellow, and brightness 5 for
     * night. When a CCT preset and brightness 5 both match, night is chosen only if it was the
     * last button clicked. For example, CCT 3000 at brightness 5 after a click on yellow checks
     * yellow. When nothing matches, the group is cleared.
     */
    private void checkMatchingPreset() {
        int tempCCT = device.getCCT();
        int tempBrightness = device.getBright();
        RadioButton checkButton;
        if (tempCCT == 4700 && tempBrightness == 5) {
            if (checkedButtonId == nightLightButton.getId()) {
                checkButton = nightLightButton;
            } else {
                checkButton = allLightButton;
            }
        } else if (tempCCT == 6400 && tempBrightness == 5) {
            if (checkedButtonId == nightLightButton.getId()) {
                checkButton = nightLightButton;
            } else {
                checkButton = whiteLightButton;
            }

        } else if (tempCCT == 3000 && tempBrightness == 5) {
            if (checkedButtonId == nightLightButton.getId()) {
                checkButton = nightLightButton;
            } else {
                checkButton = yellowLightButton;
            }
        } else {
            if (tempCCT == 4700) {
                checkButton = allLightButton;
            } else if (tempCCT == 6400) {
                checkButton = whiteLightButton;
            } else if (tempCCT == 3000) {
                checkButton = yellowLightButton;
            } else if (tempBrightness == 5) {
                checkButton = nightLightButton;
            } else {
                checkButton = null;
                statusGroup.clearCheck();
            }
        }
        if (checkButton != null) {
            checkButton.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == IdRes.rb_color_1) {
            device.changeRGB(getContext().getResources().getColor(ColorRes.dialog_select_color1));
        } else if (checkedId == IdRes.rb_color_2) {
            device.changeRGB(getContext().getResources().getColor(ColorRes.dialog_select_color2));
        } else if (checkedId == IdRes.rb_color_3) {
            device.changeRGB(getContext().getResources().getColor(ColorRes.dialog_select_color3));
        } else if (checkedId == IdRes.rb_color_4) {
            device.changeRGB(getContext().getResources().getColor(ColorRes.dialog_select_color4));
        } else if (checkedId == IdRes.rb_breathe_mode) {
            device.sendCmd(0x11, new byte[]{0x01});
            return;
        } else if (checkedId == IdRes.rb_hopping_mode) {
            device.sendCmd(0x20, new byte[]{0x01});
            return;
        } else {
            return;
        }
        effectModeGroup.clearCheck();
        statusGroup.clearCheck();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.tv_control_name) {
            device.turnOnOff();
        }
        if (id == IdRes.rbtn_all_light) {
            if (allLightButton.isChecked()) {
                device.changeCCT(4700);
                BaseApplication.instance.playClickFeedback();
            }
        } else if (id == IdRes.rbtn_white_light) {
            if (whiteLightButton.isChecked()) {
                BaseApplication.instance.playClickFeedback();
                device.changeCCT(6400);
            }
        } else if (id == IdRes.rbtn_yellow_light) {
            if (yellowLightButton.isChecked()) {
                BaseApplication.instance.playClickFeedback();
                device.changeCCT(3000);
            }
        } else if (id == IdRes.rbtn_night_light) {
            if (nightLightButton.isChecked()) {
                BaseApplication.instance.playClickFeedback();
                device.changeBright(5);
            }
        }
        checkedButtonId = id;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.trackingTouch = fromUser;
        if (trackingTouch) {
            if (seekBar.getId() == IdRes.light_child_lbar) {
                brightness = progress + 5;
                if (brightness < 10) {
                    brightness = 5;
                } else if (brightness > 990) {
                    brightness = 1000;
                }
                uiHandler.sendEmptyMessage(1);
            } else if (seekBar.getId() == IdRes.light_child_cbar) {
                cct = 6400 - progress;
                uiHandler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == IdRes.light_child_lbar) {
            brightness = seekBar.getProgress() + 5;
            if (brightness < 10) {
                brightness = 5;
            } else if (brightness > 990) {
                brightness = 1000;
            }
        } else if (seekBar.getId() == IdRes.light_child_cbar) {
            cct = 6400 - seekBar.getProgress();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (!trackingTouch) {
            return;
        }
        trackingTouch = false;
        if (seekBar.getId() == IdRes.light_child_lbar) {
            brightness = seekBar.getProgress() + 5;
            if (brightness < 5) {
                brightness = 5;
            } else if (brightness >= 995) {
                brightness = 1000;
            }
            uiHandler.removeMessages(11);
            uiHandler.removeMessages(1);
            uiHandler.sendEmptyMessageDelayed(11, delayMillis);
        } else if (seekBar.getId() == IdRes.light_child_cbar) {
            int newCct = 6400 - seekBar.getProgress();
            device.changeCCT(newCct);
            uiHandler.removeMessages(2);
            uiHandler.removeMessages(22);
            uiHandler.sendEmptyMessageDelayed(22, delayMillis);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof UpdateEvent) {
            UpdateEvent updateEvent = (UpdateEvent) arg;
            if (updateEvent.type.equals("DEVICE_UPDATE")) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (device.get_macAddress().equals("FFFFFFFF")) {//那么很可能是群组显示的设备，那么需要重新查找代表设备
                            int groupId = device.getGroupId();
                            BaseGroup group = BpDataManager.getInstance().getGroupStore().getById(groupId);
                            SimpleBleDevice simpleDevice = findSimpleDevice(group);
                            if (simpleDevice != null) {
                                device.setBright(simpleDevice.getBright());
                                device.setCctY(simpleDevice.getCctY());
                                device.setCctW(simpleDevice.getCctW());
                                updateView(System.currentTimeMillis() - lastChangeTime < 1000);
                                checkMatchingPreset();
                            }
                        } else {
                            //尝试查找一下当前信息，如果当前设备关闭了状态，应该直接关闭当前弹窗
                            BaseDevice baseDevice = BpDataManager.getInstance().getDeviceStore().getById(device.get_id());
                            if (baseDevice == null || !(baseDevice instanceof SimpleBleDevice)) {
                                return;
                            }
                            if (!((SimpleBleDevice) baseDevice).isOpen()) {
                                dismiss();
                            } else {
                                device = (SimpleBleDevice) baseDevice;
                                updateView(System.currentTimeMillis() - lastChangeTime < 1000);
                            }
                        }
                    }
                });
            }
        }
    }
}

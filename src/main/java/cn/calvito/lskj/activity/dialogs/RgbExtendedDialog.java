/*
 * Shows a device dialog for a color light with a picker, four preset colors and boxes for RGB,
 * breathe, music and hopping modes, sending each change through lanSender. All handlers edit the
 * shared deviceInfo in place: its mode string ("00", "01", "02" or "07") and its sub hex string,
 * whose second binary digit the code reads as the RGB flag and flips by adding or subtracting 64.
 * Switching any of the three effect modes on sets that flag and unticks the other two effect
 * boxes; switching it off returns the mode to "00". Preset clicks send a color at once, while
 * picker moves wait for stop(), and refreshState() redraws everything from deviceInfo.
 */
package cn.calvito.lskj.activity.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.calvito.le_android_sdk.LAN.LanSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.R;
import cn.calvito.lskj.activity.device_control.ui.ColorPickerView;
import lib.base.common.util.IpUtils;

/**
 * RGB子设备，带颜色选择和模式切换，另有跳变模式
 */
public class RgbExtendedDialog extends BaseDeviceDialog implements ColorPickerView.ColorChangeListener{
    private CheckBox cbMusicMode;
    private RadioGroup colorGroup;
    private CheckBox cbRgbMode;
    private CheckBox cbBreatheMode;
    private ColorPickerView colorPicker;

    private RadioButton rbColor1;
    private RadioButton rbColor2;
    private RadioButton rbColor3;
    private RadioButton rbColor4;
    /**
     * Both visibility flags are read only in initView(); a constructor that doesn't take one
     * leaves it false, which hides that box.
     */
    private boolean musicVisible;
    private CheckBox cbHoppingMode;
    private boolean hoppingVisible;

    /**
     * closeVisible goes into the inherited showSub; deviceInfo is kept by reference and changed
     * directly by the toggles.
     */
    public RgbExtendedDialog(Context context, LanSender lanSender, DeviceInfo deviceInfo, boolean closeVisible, boolean musicVisible, boolean hoppingVisible) {
        super(context);
        this.lanSender = lanSender;
        this.deviceInfo = deviceInfo;
        showSub = closeVisible;
        this.musicVisible = musicVisible;
        this.hoppingVisible = hoppingVisible;
    }
    /**
     * hoppingVisible stays false here, so the hopping box is hidden.
     */
    public RgbExtendedDialog(Context context, LanSender lanSender, DeviceInfo deviceInfo, boolean closeVisible, boolean musicVisible) {
        super(context);
        this.lanSender = lanSender;
        this.deviceInfo = deviceInfo;
        showSub = closeVisible;
        this.musicVisible = musicVisible;
    }

    /**
     * musicVisible and hoppingVisible stay false, hiding both boxes, and showSub keeps its
     * inherited value.
     */
    public RgbExtendedDialog(Context context, LanSender lanSender, DeviceInfo deviceInfo) {
        super(context);
        this.lanSender = lanSender;
        this.deviceInfo = deviceInfo;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rgb_sub;
    }

    @Override
    public void initView(View view) {
        colorPicker = view.findViewById(R.id.mColorPickerView);

        colorPicker.setColorListener(this);
        colorGroup = view.findViewById(R.id.rg_color_selcet);

        rbColor1 = (RadioButton) view.findViewById(R.id.rb_color_1);
        rbColor2 = (RadioButton) view.findViewById(R.id.rb_color_2);
        rbColor3 = (RadioButton) view.findViewById(R.id.rb_color_3);
        rbColor4 = (RadioButton) view.findViewById(R.id.rb_color_4);

        // Each preset loads its color resource into rgbValue and sends it at once, unlike picker
        // moves, which wait for stop().
        rbColor1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rgbValue = context.getResources().getColor(R.color.dialog_select_color1);
                sendRgbValue();
            }
        });
        rbColor2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rgbValue = context.getResources().getColor(R.color.dialog_select_color2);
                sendRgbValue();
            }
        });
        rbColor3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rgbValue = context.getResources().getColor(R.color.dialog_select_color3);
                sendRgbValue();
            }
        });
        rbColor4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rgbValue = context.getResources().getColor(R.color.dialog_select_color4);
                sendRgbValue();
            }
        });

        //mode

        cbRgbMode = (CheckBox) view.findViewById(R.id.cb_rgb_mode);
        cbBreatheMode = (CheckBox) view.findViewById(R.id.cb_breathe_mode);
        cbMusicMode = (CheckBox) view.findViewById(R.id.cb_musiu_mode);
        cbHoppingMode = (CheckBox) view.findViewById(R.id.cb_hopping_mode);

        if (musicVisible) {
            cbMusicMode.setVisibility(View.VISIBLE);
        } else {
            cbMusicMode.setVisibility(View.GONE);
        }
        // GONE rather than INVISIBLE, so a hidden box takes no space in the layout.
        if (hoppingVisible) {
            cbHoppingMode.setVisibility(View.VISIBLE);
        } else {
            cbHoppingMode.setVisibility(View.GONE);
        }
        cbRgbMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleRgbMode();
            }
        });
        cbBreatheMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBreatheMode();
            }
        });

        cbMusicMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleMusicMode();
            }
        });

        cbHoppingMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleHoppingMode();
            }
        });
        // Kept after all lookups and listeners, since refreshState() and updateCheckBoxes() use
        // every view found above.
        bindDevice(deviceInfo);

    }

    /**
     * Switches hopping on when the mode isn't "07", otherwise back to "00". Switching on also sets
     * the RGB flag if it is clear (a sub of 1 becomes 65, written back in hex), sends a "01"-led
     * control string and unticks breathe and music, since the single mode string can hold only one
     * of them.
     */
    private void toggleHoppingMode() {
        if (!deviceInfo.getMode().equals("07")) {
            deviceInfo.setMode("07");
            String sub = deviceInfo.getSub();
            String subBit = IpUtils.hexToBinary(sub);
            if (!subBit.substring(1, 2).equals("1")) {
                sub = IpUtils.intToHex(IpUtils.hexToInt(sub) + 64);
            }
            deviceInfo.setSub(sub);
            // Reads sub and mode back from deviceInfo, so both setters above must run first.
            String cmd =
                    "01" +
                            IpUtils.padding(8) +
                            deviceInfo.getSub()    +
                            IpUtils.padding(6)    +
                            deviceInfo.getMode() +
                            IpUtils.padding(12);
            lanSender.sendControl(deviceInfo, cmd);
            cbBreatheMode.setChecked(false);
            cbMusicMode.setChecked(false);

        } else {
            // Switching off leaves the RGB flag in sub set and sends an "XX"-led string.
            deviceInfo.setMode("00");
            // 00 开关 02 音乐 01 呼吸
            String cmd = "XX" +
                    IpUtils.padding(8) +
                    deviceInfo.getSub()    +
                    IpUtils.padding(6)    +
                    deviceInfo.getMode() +
                    IpUtils.padding(12);
            lanSender.sendControl(deviceInfo, cmd);
        }
    }


    /**
     * Same scheme with mode 02. Turning music on clears the breathe and hopping boxes.
     */
    private void toggleMusicMode() {
        if (!deviceInfo.getMode().equals("02")) {
            deviceInfo.setMode("02");
            String sub = deviceInfo.getSub();
            String subBit = IpUtils.hexToBinary(sub);
            if (!subBit.substring(1, 2).equals("1")) {
                sub = IpUtils.intToHex(IpUtils.hexToInt(sub) + 64);
            }
            deviceInfo.setSub(sub);
            String cmd =
                    "01" +
                            IpUtils.padding(8) +
                            deviceInfo.getSub()    +
                            IpUtils.padding(6)    +
                            deviceInfo.getMode() +
                            IpUtils.padding(12);
            lanSender.sendControl(deviceInfo, cmd);
            cbBreatheMode.setChecked(false);
            cbHoppingMode.setChecked(false);
        } else {
            // As with hopping, switching off keeps the RGB flag set and sends the "XX"-led string.
            deviceInfo.setMode("00");
            // 00 开关 02 音乐 01 呼吸
            String cmd = "XX" +
                    IpUtils.padding(8) +
                    deviceInfo.getSub()    +
                    IpUtils.padding(6)    +
                    deviceInfo.getMode() +
                    IpUtils.padding(12);
            lanSender.sendControl(deviceInfo, cmd);
        }
    }
    /**
     * Same on/off scheme as toggleHoppingMode() with mode "01"; switching on unticks music and
     * hopping.
     */
    private void toggleBreatheMode() {
        if (!deviceInfo.getMode().equals("01")) {
            deviceInfo.setMode("01");
            String sub = deviceInfo.getSub();
            String subBit = IpUtils.hexToBinary(sub);
            if (!subBit.substring(1, 2).equals("1")) {
                sub = IpUtils.intToHex(IpUtils.hexToInt(sub) + 64);
            }
            deviceInfo.setSub(sub);
            String cmd =
                    "01" +
                            IpUtils.padding(8) +
                            deviceInfo.getSub()    +
                            IpUtils.padding(6)    +
                            deviceInfo.getMode() +
                            IpUtils.padding(12);
            lanSender.sendControl(deviceInfo, cmd);
            cbMusicMode.setChecked(false);
            cbHoppingMode.setChecked(false);
        } else {
            deviceInfo.setMode("00");
            String cmd = "XX" +
                    IpUtils.padding(8) +
                    deviceInfo.getSub()    +
                    IpUtils.padding(6)    +
                    deviceInfo.getMode() +
                    IpUtils.padding(12);
            lanSender.sendControl(deviceInfo, cmd);
        }
    }

    /**
     * Follows the RGB flag in sub, not the mode. When set, subtracts 64 to clear it, sets mode
     * "00", sends with sendState() and unticks the box; otherwise adds 64 and sends a "01"-led
     * control string with the current mode, ticking the box.
     */
    private void toggleRgbMode() {
        String sub2 = deviceInfo.getSub();
        String subBit2 = IpUtils.hexToBinary(sub2);
        if (subBit2.substring(1, 2).equals("1")) {
            String sub3 = IpUtils.intToHex(IpUtils.hexToInt(sub2) - 64);
            deviceInfo.setSub(sub3);
            deviceInfo.setMode("00");
            lanSender.sendState(deviceInfo);
            cbRgbMode.setChecked(false);

        } else {
            String sub3 = IpUtils.intToHex(IpUtils.hexToInt(sub2) + 64);
            deviceInfo.setSub(sub3);
            String cmd =
                    "01" +
                            IpUtils.padding(8) +
                            deviceInfo.getSub()    +
                            IpUtils.padding(6)    +
                            deviceInfo.getMode() +
                            IpUtils.padding(12);
            lanSender.sendControl(deviceInfo, cmd);
            cbRgbMode.setChecked(true);
        }
    }

    /**
     * Needs a non-empty name, as charAt(0) throws on an empty one. refreshControls() is skipped
     * between start() and stop(); the sub switches and boxes are redrawn every time.
     */
    @Override
    protected void refreshState() {
        setNumericName(Character.isDigit(deviceInfo.getName().charAt(0)));
        super.refreshHeader();
        if (!started) {
            refreshControls();
        }
        // One binary string of sub feeds both updates.
        String subBit = IpUtils.hexToBinary(deviceInfo.getSub());
        updateSubSwitches(subBit);
        updateCheckBoxes(subBit);
    }

    /**
     * Modes "01", "02" and "07" each tick exactly one effect box; "00" or any other mode leaves
     * all three unticked.
     */
    private void updateCheckBoxes(String subBit) {
        //是否开启RGB模式
        if (subBit.substring(1, 2).equals("1")) {
            cbRgbMode.setChecked(true);
        } else {
            cbRgbMode.setChecked(false);
        }
        if (deviceInfo.getMode().equals("01")) {
            cbBreatheMode.setChecked(true);
        } else {
            cbBreatheMode.setChecked(false);
        }
        if (deviceInfo.getMode().equals("02")) {
            cbMusicMode.setChecked(true);
        } else {
            cbMusicMode.setChecked(false);
        }

        if (deviceInfo.getMode().equals("07")) {
            cbHoppingMode.setChecked(true);
        } else {
            cbHoppingMode.setChecked(false);
        }
    }

    /**
     * 颜色的RGB的值，从这里回调
     * @param color
     */
    @Override
    public void colorChanged(int color) {
        // Only stores the color; it is sent when stop() or a preset click calls sendRgbValue().
        rgbValue = color;
    }

    /**
     * Unticks the presets and sets started, so refreshState() skips refreshControls() until
     * stop().
     */
    @Override
    public void start() {
        colorGroup.clearCheck();
        started = true;
        startSync(3);
    }

    /**
     * Clears started, then sends the last stored color, so a picker choice made meanwhile is sent
     * here.
     */
    @Override
    public void stop() {
        started = false;
        sendRgbValue();
    }




    /**
     * Copies rgbValue into deviceInfo and sets the RGB flag before sendColor(), so sending a color
     * also turns RGB on. A sub already flagged is left as is, so repeated sends never add 64
     * twice.
     */
    private void sendRgbValue() {
        deviceInfo.setRGB_Value(rgbValue);
        String sub = deviceInfo.getSub();
        if (!IpUtils.hexToBinary(sub).substring(1, 2).equals("1")) {
            sub = IpUtils.intToHex(IpUtils.hexToInt(sub) + 64);
        }
        deviceInfo.setSub(sub);
        lanSender.sendColor(deviceInfo);
    }


}

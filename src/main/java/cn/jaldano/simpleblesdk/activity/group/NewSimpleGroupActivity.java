/*
 * Shows a control screen for one light group and turns slider drags and button taps into commands
 * on a SimpleBleDevice built from that group. initView loads the group named by the "input_id"
 * intent extra, builds the device, fills one tab per stored group and wires the listeners. A
 * SeekArc sets brightness, colour temperature or RGB colour depending on `mode`. Each drag stores
 * the new value in a field and posts a message to `handler`, which limits device sends to about
 * one per `delayMs`. `showInfo` fades a short text label in and schedules its fade out.
 */
package cn.jaldano.simpleblesdk.activity.group;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import base.lib.common.utils.Logger;

import cn.jaldano.simpleblesdk.ColorRes;
import cn.jaldano.simpleblesdk.Drawables;
import cn.jaldano.simpleblesdk.IdRes;
import cn.jaldano.simpleblesdk.LayoutRes;
import cn.jaldano.simpleblesdk.MenuRes;
import cn.jaldano.simpleblesdk.SimpleBleSdk;
import cn.jaldano.simpleblesdk.StringResourceIds;
import cn.jaldano.simpleblesdk.bean.SimpleBleDevice;
import cn.jaldano.simpleblesdk.control.RgbControlDialog;
import cn.jaldano.simpleblesdk.utils.MacUtils;
import cn.calvito.bpmodule.BpModuleSdk;
import cn.calvito.bpmodule.bean.BaseGroup;
import cn.calvito.bpmodule.data.BpDataManager;
import cn.calvito.tools.ToastUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.inuker.bluetooth.library2.BluetoothClient;
import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.calvito.lskj_base.view.MyTabLayout;
import com.triggertrap.seekarc.SeekArc;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NewSimpleGroupActivity extends BaseAppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Created by initDevice and replaced again whenever another group tab is selected; every
     * command in this class goes through it.
     */
    private SimpleBleDevice device;
    private BaseGroup group;

    // Messages 1-3 schedule the actual send (11/22/33) when the last send is older than delayMs, or
    // when none is pending, so the last position still goes out
    @SuppressLint({"HandlerLeak"})
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // When the last send is older than delayMs, this can queue a second 11 while
                    // one is still pending; case 11 then removes the extra copies so only one send
                    // happens.
                    if (System.currentTimeMillis() - NewSimpleGroupActivity.this.lastSendTime > NewSimpleGroupActivity.this.delayMs || !hasMessages(11)) {
                        sendEmptyMessageDelayed(11, NewSimpleGroupActivity.this.delayMs);
                        return;
                    }
                    return;
                case 2:
                    if (System.currentTimeMillis() - NewSimpleGroupActivity.this.lastSendTime > NewSimpleGroupActivity.this.delayMs || !hasMessages(22)) {
                        sendEmptyMessageDelayed(22, NewSimpleGroupActivity.this.delayMs);
                        return;
                    }
                    return;
                case 3:
                    if (System.currentTimeMillis() - NewSimpleGroupActivity.this.lastSendTime > NewSimpleGroupActivity.this.delayMs || !hasMessages(33)) {
                        sendEmptyMessageDelayed(33, NewSimpleGroupActivity.this.delayMs);
                        return;
                    }
                    return;
                case 4:
                    NewSimpleGroupActivity.this.infoText.startAnimation(NewSimpleGroupActivity.this.fadeOut);
                    NewSimpleGroupActivity.this.animating = false;
                    return;
                case 11:
                    // Drops any other queued 11 so duplicates posted by case 1 do not repeat the
                    // same send.
                    removeMessages(11);
                    NewSimpleGroupActivity.this.device.changeBright(NewSimpleGroupActivity.this.bright);
                    // Restarting the clock here is what makes case 1 hold back further sends for
                    // the next delayMs.
                    NewSimpleGroupActivity.this.lastSendTime = System.currentTimeMillis();
                    return;
                case 22:
                    removeMessages(22);
                    NewSimpleGroupActivity.this.device.changeCCT(NewSimpleGroupActivity.this.cct);
                    NewSimpleGroupActivity.this.lastSendTime = System.currentTimeMillis();
                    return;
                case 33:
                    removeMessages(33);
                    NewSimpleGroupActivity.this.device.changeRGB(NewSimpleGroupActivity.this.color);
                    NewSimpleGroupActivity.this.lastSendTime = System.currentTimeMillis();
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Set in initView; showInfo and handler case 4 animate it.
     */
    private TextView infoText;
    private SeekArc.OnSeekArcChangeListener listener;
    /**
     * Selects what the SeekArc controls: 0 brightness, 1 colour temperature, 2 RGB colour. onClick
     * changes it from the radio buttons.
     */
    private int mode = 0;
    private LinearLayout btnBg;
    private MyTabLayout tabLayout;
    private TextView rgbBreathText;
    private TextView rgbJumpText;
    private TextView cctOnText;
    private TextView cctOffText;
    private TextView cctAllText;
    private TextView cctWhiteText;
    private TextView cctYellowText;
    private TextView cctNightText;
    private TextView auxOneText;
    private TextView auxOneOffText;
    private TextView auxTwoText;
    private TextView auxTwoOffText;
    private RadioButton brightRadio;
    private RadioButton cctRadio;
    private RadioButton rgbRadio;
    private SeekArc seekArc;
    private CircleImageView rgbBgImage;
    /**
     * Colour stops for the RGB arc, running red, yellow, green, cyan, blue, magenta and back to
     * red, with red repeated at both ends. interpolateColor maps arc progress onto these stops,
     * and updateSeekArcColor draws the arc with them.
     */
    private int presetColors[] = new int[]{Color.parseColor("#ff0000"), Color.parseColor("#ff0000"), Color.parseColor("#ffff00"), Color.parseColor("#00ff00"), Color.parseColor("#00ffff"), Color.parseColor("#0000ff"), Color.parseColor("#ff00ff"), Color.parseColor("#ff0000"), Color.parseColor("#ff0000")};
    /**
     * Holds the groups in tab order so a tab index can be mapped back to a group.
     */
    private ArrayList<BaseGroup> groups;

    /**
     * Time of the last command sent by handler cases 11, 22 or 33, in milliseconds.
     */
    private long lastSendTime;

    /**
     * Minimum wait between slider-driven sends and the delay before a queued send runs.
     */
    private long delayMs = 300L;

    /**
     * Brightness on a 5..1000 scale, set from the arc in mode 0.
     */
    private int bright = 0;
    private int color;
    /**
     * Colour temperature from 3000 to 6400, set from the arc in mode 1.
     */
    private int cct = 0;

    /**
     * Linear step from a to b by fraction t, rounded; for example lerp(255, 0, 0.4) gives 255 +
     * round(-102.0) = 153.
     */
    private int lerp(int a, int b, float t) {
        return a + Math.round(t * (b - a));
    }

    /**
     * Blends the two neighbouring stops for a fraction of the whole array, channel by channel.
     * With the nine preset colours and fraction 0.3, scaledIndex is 2.4, so yellow (255,255,0) and
     * green (0,255,0) are blended at 0.4, which gives (153,255,0). The early returns for 0 and 1
     * keep leftColorIndex + 1 inside the array.
     */
    private int interpolateColor(int[] colors, float fraction) {
        if (fraction <= 0) {
            return colors[0];
        }
        if (fraction >= 1) {
            return colors[colors.length - 1];
        }

        float scaledIndex = fraction * (colors.length - 1);
        int leftColorIndex = (int) scaledIndex;
        float progressBetweenColors = scaledIndex - leftColorIndex;

        int leftColor = colors[leftColorIndex];
        int rightColor = colors[leftColorIndex + 1];

        int interpolatedColor = Color.argb(
                lerp(Color.alpha(leftColor), Color.alpha(rightColor), progressBetweenColors),
                lerp(Color.red(leftColor), Color.red(rightColor), progressBetweenColors),
                lerp(Color.green(leftColor), Color.green(rightColor), progressBetweenColors),
                lerp(Color.blue(leftColor), Color.blue(rightColor), progressBetweenColors)
        );

        return interpolatedColor;
    }

    /**
     * Estimates in dp how wide the first endIndex tabs are, using 14 per character of each group's
     * string form plus 12 per tab. For example, 3 tabs with 12 characters in total give 12*14 +
     * 3*12 = 204.
     */
    private int measureTabsWidth(int endIndex) {
        String textStr = "";
        for (int i = 0; i < endIndex; i++) {
            textStr += String.valueOf(groups.get(i));
        }
        int widthPx = textStr.length() * 14 + endIndex * 12;
        return widthPx;
    }

    /**
     * Selects the tab at index. For index 3 and above it also scrolls the strip so the tab is in
     * view.
     */
    private void selectTab(int index) {
        if (tabLayout.getTabAt(index) != null) {
            tabLayout.getTabAt(index).select();
        }

        if (index < 3) {
            return;
        }
        int tabsWidth = measureTabsWidth(index);

        float density = getResources().getDisplayMetrics().density;

        // Converts the dp estimate to pixels; the compound assignment truncates back to int, so
        // 204 at density 2.0 gives 408.
        tabsWidth *= density;


        final int finalTabsWidth = tabsWidth;
        // Posted so the scroll runs after the tab strip has handled the tabs just added or
        // selected.
        tabLayout.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
            @Override
            public void run() {
                tabLayout.smoothScrollTo(finalTabsWidth, 0);
            }
        });
    }

    private AlphaAnimation fadeIn;
    private AlphaAnimation fadeOut;
    /**
     * True from the start of a fade-in until handler case 4 fades the label out. It keeps repeated
     * showInfo calls from restarting the fade-in.
     */
    private boolean animating = false;

    /**
     * Both animations are created on first use and then reused. Each call puts back the pending
     * fade-out 600 ms later, so during a steady drag the label stays visible and fades only once
     * the calls stop.
     */
    private void showInfo(String str) {
        infoText.setText(str);
        if (fadeIn == null) {
            fadeIn = new AlphaAnimation(0.0F, 1.0F);
            fadeIn.setDuration(400L);
            fadeIn.setFillAfter(true);
            fadeIn.setInterpolator(new FastOutSlowInInterpolator());
        }
        if (!animating) {
            infoText.startAnimation(fadeIn);
            animating = true;
        }
        if (fadeOut == null) {
            fadeOut = new AlphaAnimation(1.0F, 0.0F);
            fadeOut.setDuration(400L);
            fadeOut.setInterpolator(new FastOutSlowInInterpolator());
            fadeOut.setFillAfter(true);
        }
        this.handler.removeMessages(4);
        this.handler.sendEmptyMessageDelayed(4, 600L);
    }

    /**
     * Builds a new device object for the current group and sets the toolbar title to its name. The
     * RGB and Y flags are set true, a fixed MAC byte array is used and the group id is copied. It
     * runs again on every tab change, so settings held by the old device object are dropped.
     */
    private void initDevice() {
        initByBaseToolbar(group.getName());
        device = new SimpleBleDevice();
        device.setName(group.getName());
        device.set_name(group.getName());
        device.setRGB(true);
        device.setY(true);
        device.setMacByte(MacUtils.hexToBytes("FFFFFFFF"));
        device.setGroupId(group.getGroupId());
    }


    /**
     * Must run after initView has looked up every view it references, or the setOnClickListener
     * calls hit null fields.
     */
    private void bindListeners() {
        this.listener = new SeekArc.OnSeekArcChangeListener() {
            private boolean userDragging = false;

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {

            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                // Remembers whether the last change came from the user; onStopTrackingTouch uses
                // it to skip releases that followed only programmatic setProgress calls.
                userDragging = fromUser;
                if (fromUser) {
                    if (mode == 0) {
                        // Maps progress 0..100 onto 5..1000; for example, progress 50 gives
                        // (int)(497.5) + 5 = 502.
                        bright = (int) ((progress / 100.0F) * 995.0F) + 5;
                        if (bright < 5) {
                            bright = 5;
                        } else if (bright > 1000) {
                            bright = 1000;
                        }
                        int showInfo;
                        // Shows brightness as a percentage of 1000; 502 shows "50%", and values
                        // below 10 show "1%" instead of "0%".
                        if ((showInfo = bright / 10) == 0) {
                            showInfo++;
                        }
                        showInfo(showInfo + "%");
                        handler.sendEmptyMessage(1);
                    } else if (mode == 1) {

                        // Full progress is 6400 and zero progress is 3000. For example, progress
                        // 25 gives 100 - 25 = 75, then 6400 - 2550 = 3850.
                        int cctProgressValue = (100 - progress);
                        int value = 6400 - (int) ((cctProgressValue / 100f) * 3400f);
                        cct = value;
                        handler.sendEmptyMessage(2);
                    } else if (mode == 2) {
                        // RGB
                        color = interpolateColor(presetColors, progress / 100.0F);
                        rgbBgImage.setImageDrawable(new ColorDrawable(color));
                        handler.sendEmptyMessage(3);
                    }
                }
            }

            // On release the value is computed again from the arc's final progress and another
            // send is requested, so the resting position is sent even if intermediate sends were
            // held back.
            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                if (userDragging) {
                    if (mode == 0) {
                        bright = (int) ((seekArc.getProgress() / 100.0F) * 995.0F) + 5;
                        if (bright < 5) {
                            bright = 5;
                        } else if (bright > 1000) {
                            bright = 1000;
                        }
                        handler.sendEmptyMessage(1);
                    } else if (mode == 1) {
                        int cctProgressValue = (100 - seekArc.getProgress());
                        int value = (int) ((cctProgressValue / 100f) * 3400f);
                        cct = 6400 - value;
                        handler.sendEmptyMessage(2);
                    } else if (mode == 2) {
                        // RGB
                        color = interpolateColor(presetColors, seekArc.getProgress() / 100.0F);
                        rgbBgImage.setImageDrawable(new ColorDrawable(color));
                        handler.sendEmptyMessage(3);
                    }
                    // Plays the click feedback only for a user drag, not after programmatic
                    // progress changes.
                    BaseApplication.instance.playClickFeedback();
                }
            }

        };
        seekArc.setOnSeekArcChangeListener(listener);

        brightRadio.setOnClickListener(this);
        cctRadio.setOnClickListener(this);
        rgbRadio.setOnClickListener(this);
        rgbBreathText.setOnClickListener(this);
        rgbJumpText.setOnClickListener(this);

        this.cctOnText.setOnClickListener(this);
        this.cctOffText.setOnClickListener(this);
        this.cctAllText.setOnClickListener(this);
        this.cctWhiteText.setOnClickListener(this);
        this.cctYellowText.setOnClickListener(this);
        this.cctNightText.setOnClickListener(this);

        this.cctOnText.setOnTouchListener(this);
        this.cctOffText.setOnTouchListener(this);

        auxOneText.setOnClickListener(this);
        auxOneOffText.setOnClickListener(this);
        auxTwoText.setOnClickListener(this);
        auxTwoOffText.setOnClickListener(this);

    }

    /**
     * Rebuilds the tab strip from the group list in BpDataManager and preselects the tab whose
     * group id matches the current group. If no id matches, position stays 0. Listeners are
     * cleared first and the selection listener is added only after selectTab, so filling and
     * preselecting the tabs does not trigger a device reload.
     */
    private void initTabs() {
        tabLayout.clearOnTabSelectedListeners();
        groups = new ArrayList<>();
        if (tabLayout.getTabCount() > 0) {
            tabLayout.removeAllTabs();
        }
        int position = 0;
        for (int i = 0; i < BpDataManager.getInstance().getGroups().size(); i++) {
            BaseGroup g = BpDataManager.getInstance().getGroups().get(i);
            // Compares unboxed int values; comparing the Integer objects with == could miss equal
            // ids.
            if (g.getGroupId().intValue() == group.getGroupId().intValue()) {
                position = i;
            }
            groups.add(g);
            tabLayout.addTab(tabLayout.newTab().setText(g.getName()));
        }
        selectTab(position);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    if (tab.getText() == null) {
                        return;
                    }
                    int index = -1;
                    for (BaseGroup g : groups) {
                        if (tab.getText().toString().equals(g.getName())) {
                            index = groups.indexOf(g);
                        }
                    }
                    if (index != -1 && index < groups.size()) {
                        group = BpDataManager.getInstance().getGroupStore().getById(groups.get(index).getGroupId().intValue());
                        initDevice();
                    }

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Reverses the brightness mapping to set the arc from the device value; values under 5 put the
     * arc at 0.
     */
    private void updateBrightSeek() {
        int temp = device.getBright();
        if (temp < 5) {
            seekArc.setProgress(0);
        } else {
            seekArc.setProgress((int) (temp * 100 / 995f));
        }
    }

    /**
     * Inverse of the temperature mapping: 4700 gives (1700*100/3400) = 50.
     */
    private void updateCctSeek() {
        int temp = device.getCCT();
        seekArc.setProgress((int) ((temp - 3000) * 100 / 3400f));
    }

    /**
     * Shows the RGB extras only in mode 2. It sets the arc colours and moves the arc to the
     * device's stored value in modes 0 and 1. In mode 2 it sets the preset colours and redraws,
     * without moving the arc.
     */
    private void updateSeekArcColor() {
        Logger.log("setSeekArcColor");
        switch (mode) {
            case 0:
                rgbBreathText.setVisibility(View.GONE);
                rgbJumpText.setVisibility(View.GONE);
                rgbBgImage.setVisibility(View.GONE);
                seekArc.setColors(Color.parseColor("#000000"), Color.parseColor("#ffffff"));
                updateBrightSeek();
                break;
            case 1:
                rgbBreathText.setVisibility(View.GONE);
                rgbJumpText.setVisibility(View.GONE);
                rgbBgImage.setVisibility(View.GONE);
                seekArc.setColors(Color.parseColor("#f6b42d"), Color.parseColor("#ffedca"));
                updateCctSeek();

                break;
            case 2:
                rgbBreathText.setVisibility(View.VISIBLE);
                rgbJumpText.setVisibility(View.VISIBLE);
                rgbBgImage.setVisibility(View.VISIBLE);
                seekArc.setColors(presetColors);
                seekArc.invalidate();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes.simble_activity_new_group;
    }

    @Override
    protected void initView() {
        // If the extra is missing or the group cannot be found, the activity shows an error and
        // finishes, and no view fields are bound. The Bluetooth check below still runs in every
        // case.
        int id = getIntent().getIntExtra("input_id", -1);
        if (id != -1) {
            group = BpDataManager.getInstance().getGroupStore().getById(id);
            if (group != null) {
                // Runs before initTabs because initTabs reads group's id to choose the starting
                // tab.
                initDevice();

                tabLayout = findViewById(IdRes.tab_area);
                initTabs();
                findViewById(IdRes.iv_more_fun).setOnClickListener(NewSimpleGroupActivity.this);

                this.infoText = findViewById(IdRes.sim_tv_info);

                rgbBgImage = findViewById(IdRes.iv_control_rgb_bg);
                seekArc = findViewById(IdRes.seekArc);
                rgbBreathText = findViewById(IdRes.tv_control_rgb_breath);
                rgbJumpText = findViewById(IdRes.tv_control_rgb_jump);

                btnBg = findViewById(IdRes.ll_btn_bg);

                cctOnText = findViewById(IdRes.tv_control_cct_on);
                cctOffText = findViewById(IdRes.tv_control_cct_off);
                cctAllText = findViewById(IdRes.tv_control_cct_all);
                cctWhiteText = findViewById(IdRes.tv_control_cct_white);
                cctYellowText = findViewById(IdRes.tv_control_cct_yellow);
                cctNightText = findViewById(IdRes.tv_control_cct_night);

                auxOneText = findViewById(IdRes.tv_control_aux_one);
                auxOneOffText = findViewById(IdRes.tv_control_aux_one_off);

                auxTwoText = findViewById(IdRes.tv_control_aux_two);
                auxTwoOffText = findViewById(IdRes.tv_control_aux_two_off);

                // radio bright cct rgb
                RadioGroup radioGroup = findViewById(IdRes.rbg_light);
                brightRadio = findViewById(IdRes.rbtn_bright);
                cctRadio = findViewById(IdRes.rbtn_cct);
                rgbRadio = findViewById(IdRes.rbtn_rgb);

                bindListeners();
            } else {
                ToastUtils.show("error");
                finish();
            }
        } else {
            ToastUtils.show("error");
            finish();
        }
        // Warns if Bluetooth is off; the screen still opens either way.
        BluetoothClient bt = new BluetoothClient(this);
        if (!bt.isBluetoothOpened()) {
            ToastUtils.show(getString(StringResourceIds.sim_hint_not_open_ble));
        }
    }

    /**
     * Only the three radio buttons reach updateSeekArcColor at the end; every other branch returns
     * after sending its command.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.rbtn_bright) {
            mode = 0;
        } else if (v.getId() == IdRes.rbtn_cct) {
            mode = 1;
        } else if (v.getId() == IdRes.rbtn_rgb) {
            mode = 2;
        } else if (v.getId() == IdRes.iv_more_fun) {
            RgbControlDialog dialog = new RgbControlDialog(this, device);
            dialog.show();
            return;
        } else if (v.getId() == IdRes.tv_control_rgb_breath) {
            BaseApplication.instance.playClickFeedback();
            device.sendCmd(17, new byte[]{1});
            return;
        } else if (v.getId() == IdRes.tv_control_rgb_jump) {
            BaseApplication.instance.playClickFeedback();
            device.sendCmd(32, new byte[]{1});
            return;
        } else if (v.getId() == IdRes.tv_control_cct_on) {
            // Sets the open flag before calling turnOnOff; the "off" button below sets it the
            // other way.
            this.device.setOpen(false);
            this.device.turnOnOff();
            return;
        } else if (v.getId() == IdRes.tv_control_cct_off) {
            this.device.setOpen(true);
            this.device.turnOnOff();
            return;
        } else if (v.getId() == IdRes.tv_control_cct_all) {
            BaseApplication.instance.playClickFeedback();
            // initDevice sets both RGB and Y to true, so for devices built there this branch is
            // taken. In mode 1 it centres the arc at 50, which matches 4700 in the temperature
            // mapping. In mode 2 it sends white. Otherwise it calls allLightMaxMode and fills the
            // arc.
            if (device.isY()) {
                if (mode == 1) {
                    seekArc.setProgress(50);
                    device.changeCCT(4700);
                    return;
                } else if (mode == 2) {
                    color = Color.parseColor("#FFFFFF");
                    rgbBgImage.setImageDrawable(new ColorDrawable(color));
                    device.changeRGB(color);
                    return;
                }
                device.allLightMaxMode();
                seekArc.setProgress(100);
                return;
            }
            if (device.isRGB()) {
                color = Color.parseColor("#FFFFFF");
                rgbBgImage.setImageDrawable(new ColorDrawable(color));
                device.changeRGB(color);
                return;
            }
            device.allLightMaxMode();
            seekArc.setProgress(100);
            return;
        } else if (v.getId() == IdRes.tv_control_cct_white) {
            BaseApplication.instance.playClickFeedback();
            // The arc moves only when it is showing temperature. 100 matches 6400, and 0 matches
            // 3000 in the yellow branch below.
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
            // The arc is reset only while it shows brightness.
            if (mode == 0) {
                seekArc.setProgress(0);
            }
            device.nightMode();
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
        updateSeekArcColor();
    }

    /**
     * Hides the second menu item when its title is the "add area" string and the group id is 0.
     * menu.getItem(1) requires the inflated menu to have at least two items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.menu_new_group, menu);
        MenuItem item = menu.getItem(1);
        if (item != null && item.getTitle().equals(getString(StringResourceIds.sim_add_area)) && group.getGroupId() == 0) {
            item.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Adding a light hands the current group id to the SDK and consumes the event. Delete only
        // opens a confirmation dialog and then falls through to the superclass result.
        if (item.getItemId() == IdRes.sim_menu_add_room) {
            SimpleBleSdk.getInstance().addBleLight(this, group.getGroupId());
            return true;
        } else if (item.getItemId() == IdRes.sim_menu_delete_room) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title(StringResourceIds.sim_tips);
            builder.content(StringResourceIds.sim_delete_group_hint);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // After the command is sent, a progress dialog is shown for a fixed 2000 ms.
                    // It is not tied to any reply from the group.
                    SimpleBleSdk.getInstance().sendFFCmd(250, new byte[]{-86}, group.getGroupId(), 1200L);
                    final MaterialDialog dialog2 = new MaterialDialog.Builder(dialog.getContext()).content(StringResourceIds.sim_hint_deleting).progress(true, 0).show();
                    BpModuleSdk.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog2.dismiss();
                        }
                    }, 2000L);
                }
            });
            builder.positiveText(StringResourceIds.base_dialog_ok);
            builder.negativeText(StringResourceIds.sim_cancel);
            builder.positiveColor(getResources().getColor(ColorRes.material_red_500));
            builder.show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Swaps the button background on press and release and shows a short label on press. It always
     * returns false so the same touch still reaches onClick and the command is sent.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        String showText;
        if (view.getId() == IdRes.tv_control_cct_on) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                btnBg.setBackgroundResource(Drawables.ic_button_on);
                showText = "";
                showInfo(showText);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                btnBg.setBackgroundResource(Drawables.ic_button_nor);
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                btnBg.setBackgroundResource(Drawables.ic_button_nor);
            } else {
                return false;
            }
        } else if (view.getId() == IdRes.tv_control_cct_off) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                btnBg.setBackgroundResource(Drawables.ic_button_off);
                showText = "OFF";
                showInfo(showText);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                btnBg.setBackgroundResource(Drawables.ic_button_nor);
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                btnBg.setBackgroundResource(Drawables.ic_button_nor);
            } else {
                return false;
            }
        }
        return false;
    }
}

/*
 * Shows a dialog that drives a SimpleBleDevice. Three RGB sliders pick a color sent through
 * changeRGB, eight scene buttons load or save scenes, a cycle button steps through scenes, and
 * further buttons set fan speed and timer. Slider changes post message 3 to a main-thread Handler,
 * which throttles them into delayed message 33 so sends are spaced by sendInterval. The cycle
 * position is kept in CacheManager per device group, so it survives reopening the dialog.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import base.lib.common.utils.Logger;

import cn.jaldano.simpleblesdk.IdRes;
import cn.jaldano.simpleblesdk.LayoutRes;
import cn.jaldano.simpleblesdk.SimpleBleStyles;
import cn.jaldano.simpleblesdk.StringResourceIds;
import cn.jaldano.simpleblesdk.bean.SimpleBleDevice;
import cn.calvito.tools.CacheManager;
import cn.calvito.tools.ScreenUtils;

public class RgbControlDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private TextView nameText;
    private SimpleBleDevice device;
    private ImageView colorPreview;
    private TextView redValue, greenValue, blueValue;

    /**
     * Last slider values; currentColor, derived from them, is what gets sent.
     */
    private int red, green, blue;
    private int currentColor;
    /**
     * Minimum spacing in milliseconds between changeRGB calls, also used as the delay before each
     * send.
     */
    private long sendInterval = 300;// 控制频率
    private long lastSendTime;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:// 发送
                    // A new 33 is queued when none is pending or the last send is older than
                    // sendInterval. During a drag, later requests find a 33 already pending and
                    // add nothing, so about one send goes out every 300 ms.
                    long interval = System.currentTimeMillis() - lastSendTime;
                    if (interval > sendInterval || !hasMessages(33)) {
                        sendEmptyMessageDelayed(33, sendInterval);
                    }
                    break;

                case 33:// 执行
                    // Dropping other queued 33s collapses overlapping schedules into one send,
                    // which uses currentColor as it is at run time.
                    removeMessages(33);
                    device.changeRGB(currentColor);
                    lastSendTime = System.currentTimeMillis();
                    break;
            }
        }
    };

    public RgbControlDialog(@NonNull final Context context, SimpleBleDevice device) {
        super(context, SimpleBleStyles.BaseCustomDialog);
        this.device = device;
        setContentView(LayoutRes.simble_dialog_more_fun_dialog);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is seven eighths of the screen, e.g. 945 px on a 1080 px screen.
        params.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 7f / 8f);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setWindowAnimations(SimpleBleStyles.dialogWindowAnim); // 添加动画
        getWindow().setAttributes(params);
        // bindViews must run before initScene, which writes to nameText and sceneChange.
        bindViews();
        initScene();
    }

    /**
     * 更新颜色显示
     */
    private void updateColorPreview() {
        // All channels at zero give opaque black without going through HSV.
        if (blue == 0 && red == 0 && green == 0) {
            currentColor = Color.argb(255, 0, 0, 0);
            colorPreview.setImageDrawable(new ColorDrawable(currentColor));
        } else {
            // 用 HSV 处理
            float[] hsv = new float[3];
            Color.RGBToHSV(red, green, blue, hsv);
            // hsv[2] is the value component; it is replaced by 255 whatever the sliders gave, so
            // only the hue and saturation of the mix carry into currentColor.
            hsv[2] = 255;
            currentColor = Color.HSVToColor(hsv);
            colorPreview.setImageDrawable(new ColorDrawable(currentColor));
        }
    }

    private void onColorBarChanged(SeekBar seekBar, int value) {
        int res = seekBar.getId();
        // The channel is chosen by the SeekBar id; an unknown id changes no channel but still
        // refreshes the preview and posts a send.
        if (res == IdRes.sb_red_bar) {
            red = value;
            redValue.setText("Red:" + value);
        } else if (res == IdRes.sb_green_bar) {
            green = value;
            greenValue.setText("Green:" + value);
        } else if (res == IdRes.sb_blue_bar) {
            blue = value;
            blueValue.setText("Blue:" + value);
        }
        updateColorPreview();
        // 发送数据
        handler.removeMessages(3);
        // Removing any queued 3 first keeps at most one send request waiting.
        handler.sendEmptyMessage(3);

    }

    private Button sceneChange;
    private int sceneIndex = 0;

    private void bindViews() {
        nameText = (TextView) findViewById(IdRes.tv_control_name);
        colorPreview = (ImageView) findViewById(IdRes.iv_color_show);
        redValue = (TextView) findViewById(IdRes.tv_red_value);
        greenValue = (TextView) findViewById(IdRes.tv_green_value);
        blueValue = (TextView) findViewById(IdRes.tv_blue_value);
        SeekBar redBar = (SeekBar) findViewById(IdRes.sb_red_bar);
        SeekBar greenBar = (SeekBar) findViewById(IdRes.sb_green_bar);
        SeekBar blueBar = (SeekBar) findViewById(IdRes.sb_blue_bar);
        // Buttons are labeled 1 to 8 by position, while click loads and long click saves scene i
        // for i from 0 to 7.
        int[] viewIds = new int[]{IdRes.btn_scene_1, IdRes.btn_scene_2, IdRes.btn_scene_3, IdRes.btn_scene_4, IdRes.btn_scene_5, IdRes.btn_scene_6,
                IdRes.btn_scene_7, IdRes.btn_scene_8};
        for (int i = 0; i < viewIds.length; i++) {
            Button button = (Button) findViewById(viewIds[i]);
            button.setText(getContext().getString(StringResourceIds.sim_scene_txt) + " " + (i + 1));
            button.setOnClickListener(new SceneLoadListener(i));
            button.setOnLongClickListener(new SceneSaveListener(i));
        }
        sceneChange = (Button) findViewById(IdRes.btn_scene_change);
        findViewById(IdRes.btn_fan_cloes).setOnClickListener(this);
        findViewById(IdRes.btn_fan_low).setOnClickListener(this);
        findViewById(IdRes.btn_fan_mid).setOnClickListener(this);
        findViewById(IdRes.btn_fan_high).setOnClickListener(this);
        findViewById(IdRes.btn_fan_normal).setOnClickListener(this);
        findViewById(IdRes.btn_fan_re).setOnClickListener(this);
        findViewById(IdRes.btn_fan_time_30).setOnClickListener(this);
        findViewById(IdRes.btn_fan_time_60).setOnClickListener(this);
        findViewById(IdRes.btn_fan_time_120).setOnClickListener(this);
        findViewById(IdRes.btn_fan_time_240).setOnClickListener(this);
        findViewById(IdRes.btn_fan_time_cloes).setOnClickListener(this);
        findViewById(IdRes.iv_cloes).setOnClickListener(this);
        redBar.setOnSeekBarChangeListener(this);
        greenBar.setOnSeekBarChangeListener(this);
        blueBar.setOnSeekBarChangeListener(this);
        sceneChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current index is loaded first, then advanced with wrap-around, so the label
                // names the scene the next press loads, e.g. index 7 loads scene 7 and shows 1).
                device.loadScene(sceneIndex);
                sceneIndex++;
                if (sceneIndex >= 8) {
                    sceneIndex = 0;
                }
                sceneChange.setText("" + (sceneIndex + 1) + ")");
                // The next index is cached per group so initScene can restore it.
                CacheManager.getInstance().put("MoreFunControlDialogScene:" + device.getGroupId(), Integer.valueOf(sceneIndex));
            }
        });
    }

    // 名称、场景
    private void initScene() {
        nameText.setText(device.getName());
        sceneIndex = CacheManager.getInstance().getInt("MoreFunControlDialogScene:" + device.getGroupId());
        // A stored -1 falls back to the first scene.
        if (sceneIndex == -1) {
            sceneIndex = 0;
        }
        sceneChange.setText("" + (sceneIndex + 1) + ")");
    }

    @Override
    public void dismiss() {
        super.dismiss();

        Logger.log("dismiss");
    }

    @Override
    public void onClick(View v) {
        int res = v.getId();
        if (res == IdRes.btn_fan_cloes) {
            device.fanSpeed(0);
        } else if (res == IdRes.btn_fan_low) {
            device.fanSpeed(1);
        } else if (res == IdRes.btn_fan_mid) {
            device.fanSpeed(2);
        } else if (res == IdRes.btn_fan_high) {
            device.fanSpeed(3);
        } else if (res == IdRes.btn_fan_normal) {
            device.fanSpeed(128);
        } else if (res == IdRes.btn_fan_re) {
            device.fanSpeed(129);
        } else if (res == IdRes.btn_fan_time_cloes) {
            device.fanTime(0);
        } else if (res == IdRes.btn_fan_time_30) {
            // Timer buttons pass minutes times 60, e.g. the 30 button sends 1800, and the off
            // button sends 0.
            device.fanTime(30 * 60);
        } else if (res == IdRes.btn_fan_time_60) {
            device.fanTime(60 * 60);
        } else if (res == IdRes.btn_fan_time_120) {
            device.fanTime(120 * 60);
        } else if (res == IdRes.btn_fan_time_240) {
            device.fanTime(240 * 60);
        } else if (res == IdRes.iv_cloes) {
            RgbControlDialog.this.dismiss();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so programmatic progress changes also update the color and post a
        // send.
        onColorBarChanged(seekBar, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 发送颜色
        onColorBarChanged(seekBar, seekBar.getProgress());
        // onColorBarChanged already posted a 3; removing and reposting leaves exactly one request
        // for the final position.
        handler.removeMessages(3);
        handler.sendEmptyMessage(3);
    }

    class SceneLoadListener implements View.OnClickListener {

        /**
         * Shadows the dialog's sceneIndex and is fixed at construction, so each button always
         * loads the same scene.
         */
        private int sceneIndex = -1;

        public SceneLoadListener(int sceneIndex) {
            this.sceneIndex = sceneIndex;
        }

        @Override
        public void onClick(View v) {
            device.loadScene(sceneIndex);
        }
    }

    // 保存情景
    class SceneSaveListener implements View.OnLongClickListener {

        private int sceneIndex = -1;

        public SceneSaveListener(int sceneIndex) {
            this.sceneIndex = sceneIndex;
        }

        @Override
        public boolean onLongClick(View v) {
            device.saveScene(sceneIndex);
            // Returning true consumes the long click, so the click listener does not also load the
            // scene.
            return true;
        }
    }

}

/*
 * Lets the user view and change a BLE sensor device's delay time, infrared sensitivity and light
 * level, and start or stop repeating pair and unpair commands. initView looks up the device in the
 * device store by the "INPUT_ID" extra, and refreshViews copies its values into the fields and
 * radio buttons. Each user change updates a field and schedules handler message 0, which sends all
 * three values together after a 200 ms pause. DEVICE_UPDATE events from EventCenter re-read the
 * store and refresh the views on the UI thread. The observer and all pending messages are removed
 * in finish and onDestroy.
 */
package cn.jaldano.simpleblesdk.activity.sensor;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import base.lib.common.utils.Logger;

import cn.jaldano.simpleblesdk.bean.BleSensorDevice;
import cn.jaldano.simpleblesdk.LayoutRes;
import cn.jaldano.simpleblesdk.StringResourceIds;
import cn.jaldano.simpleblesdk.IdRes;
import cn.calvito.bpmodule.bean.BaseDevice;
import cn.calvito.bpmodule.data.BpDataManager;
import cn.calvito.bpmodule.notify.UpdateEvent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.calvito.lskj_base.event.EventCenter;
import cn.calvito.tools.ToastUtils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 感应
 * 功能 对码 清码 设置和读取
 */

public class BleSensorActivity extends BaseAppCompatActivity
        implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, Observer {
    /**
     * Holds null until initView finds a BleSensorDevice; refreshViews and updateTimeRadio then
     * replace it with the instance currently in the store.
     */
    private BleSensorDevice sensorDevice;

    private RadioGroup timeSceneGroup;
    private RadioButton time3Radio, time15Radio, time60Radio, time240Radio, time600Radio;

    private RadioGroup infrineSceneGroup;
    private RadioButton infrine100Radio, infrine50Radio, infrine0Radio;

    private RadioGroup lightSceneGroup;

    private RadioButton allLightRadio, midLightRadio, nightLightRadio;
    private Button pairButton, unpairButton;
    /**
     * Each flag is true while its message loop (1 for pair, 2 for unpair) is running; onClick
     * flips it on every press of its button.
     */
    private boolean pairing = false, unpairing = false;


    //传感器调好的时间
    private int sceneTime;
    //延时时间
    private TextView switchTimeView;
    //敏感度
    private int sensitivity;
    //光感
    private int lightLevel;

    /**
     * Order matches timeRadios and the TimeClickListener indexes, so index 2 means 60.
     */
    private final int[] timeValues = {3, 15, 60, 240, 600};

    /**
     * Message 0 sends the settings, 1 and 2 repeat pair and unpair, and 3 re-syncs the time
     * radios; all are handled on the thread that built the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Sends the current time, sensitivity and light level together, so changing any
                // one of them resends the other two as well.
                case 0:
                    Logger.log("发送：" + sceneTime + "_" + sensitivity + "_" + lightLevel);
                    sensorDevice.setTimeAndSensitivity(sceneTime, sensitivity, lightLevel);
                    break;
                case 1://对码
                    Logger.log("对码...");
                    sensorDevice.pairOther();
                    // Removing before re-posting keeps at most one pending repeat, so the loop
                    // fires every 450 ms until onClick removes message 1.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 450);
                    break;
                case 2://清码
                    Logger.log("清码...");
                    sensorDevice.unPairOther();
                    // Same self-rescheduling loop as pairing, repeating every 450 ms until onClick
                    // removes message 2.
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 450);
                    break;
                case 3:
                    Logger.log("更新界面");
                    updateTimeRadio("time handler");

                    break;


            }

        }
    };

    private ArrayList<RadioButton> timeRadios = new ArrayList<>();

    /**
     * Bound to one preset time radio; index picks the value from timeValues.
     */
    class TimeClickListener implements View.OnClickListener {
        int index;

        public TimeClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            sceneTime = timeValues[index];
            // Debounce: the pending send is dropped and re-posted, so three clicks within 200 ms
            // produce one send carrying the last value.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 200);

            switchTimeView.setText(sceneTime + "");

        }
    }

    @Override
    public void finish() {
        super.finish();
        // Removing the observer and every queued message here stops the pair/unpair loops and any
        // pending send once the screen closes.
        EventCenter.getInstance().deleteObserver(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        EventCenter.getInstance().deleteObserver(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes.simble_activity_sensor;
    }

    @Override
    protected void initView() {
        // A missing extra (-1) or a store entry that is not a BleSensorDevice shows a toast and
        // finishes; the return keeps the code below from using a null sensorDevice.
        int id = getIntent().getIntExtra("INPUT_ID", -1);
        if (id != -1) {
            BaseDevice baseDevice = BpDataManager.getInstance().getDeviceStore().getById(id);
            if (baseDevice instanceof BleSensorDevice) {
                sensorDevice = (BleSensorDevice) baseDevice;
            } else {
                ToastUtils.show("error");
                finish();
                return;
            }
        } else {
            ToastUtils.show("error");
            finish();
            return;
        }
        initByBaseToolbar(sensorDevice.get_name());

        switchTimeView = (TextView) mRootView.findViewById(IdRes.sim_tv_switch_time_vaule);
        pairButton = (Button) mRootView.findViewById(IdRes.sim_btn_pair);
        unpairButton = (Button) mRootView.findViewById(IdRes.sim_btn_unpair);

        timeSceneGroup = (RadioGroup) findViewById(IdRes.rg_light_time);
        time3Radio = (RadioButton) findViewById(IdRes.rbtn_light_time_3);
        time15Radio = (RadioButton) findViewById(IdRes.rbtn_light_time_15);
        time60Radio = (RadioButton) findViewById(IdRes.rbtn_light_time_60);
        time240Radio = (RadioButton) findViewById(IdRes.rbtn_light_time_240);
        time600Radio = (RadioButton) findViewById(IdRes.rbtn_light_time_600);
        // Cleared first so the list holds exactly five radios in the same order as timeValues.
        timeRadios.clear();
        timeRadios.add(time3Radio);
        timeRadios.add(time15Radio);
        timeRadios.add(time60Radio);
        timeRadios.add(time240Radio);
        timeRadios.add(time600Radio);

        infrineSceneGroup = (RadioGroup) findViewById(IdRes.rg_light_infrine_scen);
        infrine100Radio = (RadioButton) findViewById(IdRes.rbtn_light_infrine_100);
        infrine50Radio = (RadioButton) findViewById(IdRes.rbtn_light_infrine_50);
        infrine0Radio = (RadioButton) findViewById(IdRes.rbtn_light_infrine_0);

        lightSceneGroup = (RadioGroup) findViewById(IdRes.rg_light_scen);
        allLightRadio = (RadioButton) findViewById(IdRes.rbtn_light_all);
        midLightRadio = (RadioButton) findViewById(IdRes.rbtn_light_mid);
        nightLightRadio = (RadioButton) findViewById(IdRes.rbtn_light_night);

        // Views are filled from the device before listeners are bound, and the observer is
        // registered last, so an update cannot refresh views that are not yet found.
        refreshViews();
        bindListeners();
        EventCenter.getInstance().addObserver(this);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A tap on a light or sensitivity radio reaches onSceneSelected both here and through
        // onClick; the 200 ms debounce collapses the two into one send.
        onSceneSelected(checkedId);
    }

    /**
     * Maps a radio id to its value: light 9, 5 or 3, and sensitivity 0, 500 or 1000. Any other id
     * leaves both fields as they are but still schedules a send.
     */
    private void onSceneSelected(int checkedId) {
        if (checkedId == IdRes.rbtn_light_all) {
            lightLevel = 9;

        } else if (checkedId == IdRes.rbtn_light_mid) {
            lightLevel = 5;

        } else if (checkedId == IdRes.rbtn_light_night) {
            lightLevel = 3;

        } else if (checkedId == IdRes.rbtn_light_infrine_100) {
            sensitivity = 0;

        } else if (checkedId == IdRes.rbtn_light_infrine_50) {
            sensitivity = 500;

        } else if (checkedId == IdRes.rbtn_light_infrine_0) {
            sensitivity = 1000;
        }

        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 200);

    }

    /**
     * 根据时间更新UI
     */
    private synchronized void updateTimeRadio(String where) {
        // Re-reads the device from the store and keeps the current instance if the lookup returns
        // null; the cast expects the store entry to be a BleSensorDevice.
        BaseDevice devicePre = BpDataManager.getInstance().getDeviceStore().getById(sensorDevice.get_id().intValue());
        if (null != devicePre) sensorDevice = (BleSensorDevice) devicePre;

        sceneTime = sensorDevice.getSce();
        Logger.log("[BleSensorActivity]updateTimeRbtn " + where + "  " + sceneTime);
        // Checks the radio whose preset equals sceneTime. A time set through the dialog that
        // matches no preset, such as 100, clears the whole group.
        for (int i = 0; i < 5; i++) {

            if (sceneTime == timeValues[i]) {
                if (!timeRadios.get(i).isChecked()) timeRadios.get(i).setChecked(true);

                return;
            }
        }
        timeSceneGroup.clearCheck();
    }

    private void bindListeners() {

        // Opens a numeric input dialog. Text that does not parse shows a re-input toast, and a
        // number outside 1 to 3600 shows a range toast. A valid value is sent through the same
        // debounce and shown in the text view, but the time radios are not updated.
        switchTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(BleSensorActivity.this);
                builder.title(StringResourceIds.sim_tv_infire_time_txt);
                builder.content(StringResourceIds.sim_hint_input_time);
                builder.input("1~3600", "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        String vaule = input.toString();
                        try {
                            int temp = Integer.parseInt(vaule);
                            if (temp < 1 || temp > 3600) {
                                ToastUtils.show(getString(StringResourceIds.sim_hint_not_right_time));
                                return;
                            }
                            sceneTime = temp;
                            handler.removeMessages(0);
                            handler.sendEmptyMessageDelayed(0, 200);

                            switchTimeView.setText(sceneTime + "");
                        } catch (Exception e) {
                            ToastUtils.show(getString(StringResourceIds.sim_tv_infire_re_input));
                        }

                    }
                });

                // The keyboard type can only be set on the dialog's input field after show() has
                // built it.
                EditText editText = builder.show().getInputEditText();
                if (null != editText) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
        });


        lightSceneGroup.setOnCheckedChangeListener(this);
        infrineSceneGroup.setOnCheckedChangeListener(this);
        pairButton.setOnClickListener(this);
        unpairButton.setOnClickListener(this);

        //光线模式
        allLightRadio.setOnClickListener(this);
        midLightRadio.setOnClickListener(this);
        nightLightRadio.setOnClickListener(this);
        //敏感度
        infrine0Radio.setOnClickListener(this);
        infrine100Radio.setOnClickListener(this);
        infrine50Radio.setOnClickListener(this);

        // Each index selects the matching entry of timeValues, for example 4 gives 600.
        time3Radio.setOnClickListener(new TimeClickListener(0));
        time15Radio.setOnClickListener(new TimeClickListener(1));
        time60Radio.setOnClickListener(new TimeClickListener(2));
        time240Radio.setOnClickListener(new TimeClickListener(3));
        time600Radio.setOnClickListener(new TimeClickListener(4));
    }

    private void refreshViews() {
        // If there is no device or the store no longer has it, the views keep their current state.
        if (null == sensorDevice) return;
        BaseDevice baseDevice = BpDataManager.getInstance().getDeviceStore().getById(sensorDevice.get_id().intValue());
        if (null == baseDevice) return;
        sensorDevice = (BleSensorDevice) baseDevice;
        sceneTime = sensorDevice.getSce();

        switchTimeView.setText(sceneTime + "");
        //时间
        updateTimeRadio("initViewByData");
        //红外敏感度
        sensitivity = sensorDevice.getSen();
        // Detaching the listener stops these programmatic setChecked calls from reaching
        // onCheckedChanged and sending the values straight back to the device.
        infrineSceneGroup.setOnCheckedChangeListener(null);
        // A stored value other than 0, 500 or 1000 leaves whatever radio was already checked.
        switch (sensitivity) {
            case 0:
                infrine100Radio.setChecked(true);
                break;
            case 500:
                infrine50Radio.setChecked(true);
                break;

            case 1000:
                infrine0Radio.setChecked(true);
                break;

        }

        //光感
        lightLevel = sensorDevice.getLight();
        lightSceneGroup.setOnCheckedChangeListener(null);

        // A light level other than 3, 5 or 9 likewise changes no radio.
        switch (sensorDevice.getLight()) {
            case 3:
                nightLightRadio.setChecked(true);
                break;
            case 5:
                midLightRadio.setChecked(true);
                break;

            case 9:
                allLightRadio.setChecked(true);
                break;

        }

        // Reattaches both group listeners that were detached above.
        lightSceneGroup.setOnCheckedChangeListener(this);
        infrineSceneGroup.setOnCheckedChangeListener(this);

    }


    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.sim_btn_pair) {
            // Clears every queued message, including a settings send still waiting out its 200 ms,
            // before the pair loop is toggled.
            handler.removeCallbacksAndMessages(null);

            // Stopping re-enables the unpair button. Starting sends the first pair command at once
            // and disables unpair, so the two loops never run together.
            if (pairing) {
                handler.removeMessages(1);
                unpairButton.setEnabled(true);
                pairButton.setText(StringResourceIds.sim_link_pair);
            } else {
                handler.sendEmptyMessage(1);
                unpairButton.setEnabled(false);
                pairButton.setText(StringResourceIds.sim_link_pair_stop);
            }
            pairing = !pairing;
        } else if (view.getId() == IdRes.sim_btn_unpair) {
            // Mirrors the pair branch, using message 2 and disabling the pair button while
            // unpairing runs.
            handler.removeCallbacksAndMessages(null);

            if (unpairing) {
                handler.removeMessages(2);
                pairButton.setEnabled(true);
                unpairButton.setText(StringResourceIds.sim_link_unpair);
            } else {
                handler.sendEmptyMessage(2);
                pairButton.setEnabled(false);
                unpairButton.setText(StringResourceIds.sim_link_unpair_stop);
            }
            unpairing = !unpairing;
        } else {
            // Any other click comes from a light or sensitivity radio.
            onSceneSelected(view.getId());
        }


    }

    @Override
    public void update(Observable o, Object arg) {
        // Only DEVICE_UPDATE events refresh the screen. The refresh is posted to the UI thread
        // because the notifying thread is not fixed, and views must only be touched on the UI
        // thread.
        if (arg instanceof UpdateEvent) {
            if (((UpdateEvent) arg).type.equals("DEVICE_UPDATE")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshViews();
                    }
                });

            }
        }

    }
}

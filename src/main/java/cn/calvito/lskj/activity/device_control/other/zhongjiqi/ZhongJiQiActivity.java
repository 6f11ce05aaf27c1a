/*
 * Shows one device passed in the launching intent and lets the user switch two settings, an LED
 * and a second option, through two check boxes. refreshState reads the device's control string
 * into the boxes. Any box change sends both box states back over the LAN in one control command.
 * The activity registers with EventCenter in onCreate and removes itself in both finish and
 * onDestroy. A gateway-disconnect event closes it, and refresh type 121 reloads the device from
 * the application's shared list.
 */
package cn.calvito.lskj.activity.device_control.other.zhongjiqi;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanManager;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.R;
import cn.calvito.lskj.activity.BaseWatchActivity;
import cn.calvito.lskj.listener.DeviceDialogs;
import cn.calvito.lskj.utils.DeviceNameUtils;
import cn.calvito.tools.StatusBarUtils;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.event.EventCenter;
import com.calvito.lskj_base.event.MessageEvent;
import cn.calvito.tools.ToastUtils;

import java.util.Observable;
import java.util.Observer;

public class ZhongJiQiActivity extends BaseWatchActivity implements View.OnClickListener, Observer, CheckBox.OnCheckedChangeListener{

    /**
     * 中继器
     */
    private DeviceInfo deviceInfo;
    private TextView tv_title;
    private CheckBox cb_led,cb_change;
    @Override
    public void onDataChanged(Object obj, int refreshType) {
        // Only refresh type 121 is handled; every other type is ignored, as is 121 before a device
        // has been loaded.
        switch (refreshType) {
            case 121:
                if (deviceInfo == null) {
                    break;
                }
                // The reload runs on the UI thread because refreshState updates views.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Looks the device up again by list equality so the screen shows the copy
                        // now held in the shared list; if it is no longer listed (-1), the shown
                        // state is left as it was.
                        int index = BaseApplication.getInstance().deviceList.indexOf(deviceInfo);
                        if (index != -1) {
                            deviceInfo = BaseApplication.getInstance().deviceList.get(index);
                            refreshState();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // The observer is removed in both finish and onDestroy so it is dropped however the
        // activity ends.
        EventCenter.getInstance().deleteObserver(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventCenter.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Both box states are sent together whichever box changed: with the LED box checked
            // and the other unchecked the command ends in "-0200", and with both checked it ends
            // in "-0201".
            LanManager.getInstance().sendControl(deviceInfo, "/C002/"	+ deviceInfo.getSn()+"-"+deviceInfo.getType()+"-"+(cb_led.isChecked()?"02":"01")+(cb_change.isChecked()?"01":"00"));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }

    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_other);
        findViews();
        initData();
        EventCenter.getInstance().addObserver(this);
    }

    private void initData() {
        if (deviceInfo == null) {
            // The device is read from the intent only once; if the extra is missing nothing is
            // refreshed and the boxes keep their layout defaults.
            deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("ZJQObj");
        }
        if (deviceInfo != null) {
            refreshState();
        }
    }

    private void findViews() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_heard_title);
        cb_led = (CheckBox) findViewById(R.id.cb_zjq_led);
        cb_change = (CheckBox) findViewById(R.id.cb_zjq_change);
        cb_led.setOnCheckedChangeListener(this);
        cb_change.setOnCheckedChangeListener(this);
    }


    private void refreshState() {
        tv_title.setText(DeviceNameUtils.getDeviceName(this, deviceInfo));
        tv_title.setOnLongClickListener(new DeviceDialogs(deviceInfo));
        // Needs a control string of at least four characters: characters 0-1 give the LED state
        // ("02" means checked) and characters 2-3 give the second option ("01" means checked).
        String state = deviceInfo.getControlStr32().substring(0, 2);
        String h= deviceInfo.getControlStr32().substring(2, 4);
        // Listeners are detached while the boxes are set so that showing the received state does
        // not send it back as a new command.
        cb_led.setOnCheckedChangeListener(null);
        cb_led.setChecked(state.equals("02"));
        cb_led.setOnCheckedChangeListener(this);
        cb_change.setOnCheckedChangeListener(null);
        cb_change.setChecked(h.equals("01"));
        cb_change.setOnCheckedChangeListener(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only a gateway-disconnect MessageEvent is acted on: it shows a hint and closes the
        // screen.
        if (arg instanceof MessageEvent && ((MessageEvent) arg).tag.equals("gatewayinfo_disconnect")) {
            ToastUtils.show( getString(R.string.hint_disconnect_gateway));
            finish();
        }
    }
}

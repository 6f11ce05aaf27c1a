package cn.calvito.lskj.activity.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.R;
import cn.calvito.lskj.utils.DeviceNameUtils;
import lib.base.common.util.IpUtils;

/**
 * A control dialog of one sub-device. The subclass gives the layout (which includes the header:
 * name, on/off switch, sub-switch, close button, extra line) and its own controls; this class
 * binds the header and sends the switches through the LanSender.
 */
public abstract class BaseDeviceDialog extends Dialog {
    protected Context context;
    protected LanSender lanSender;
    protected DeviceInfo deviceInfo;
    /** Show the close button. */
    protected boolean showSub;
    /** Show the extra line (the device's serial number). */
    protected boolean showExtra;
    protected int rgbValue;
    /** True while the user drags a control: the periodic sync sends meanwhile. */
    protected boolean started;

    private boolean numericName;
    private TextView nameText;
    private TextView extraText;
    private CheckBox powerBox;
    private CheckBox subBox;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseDeviceDialog(Context context) {
        super(context);
        this.context = context;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void refreshState();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(view);
        nameText = view.findViewById(R.id.tv_device_name);
        extraText = view.findViewById(R.id.tv_device_extra);
        powerBox = view.findViewById(R.id.cb_device_power);
        subBox = view.findViewById(R.id.cb_device_sub);
        view.findViewById(R.id.btn_device_close).setVisibility(showSub ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.btn_device_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        powerBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceInfo.setStatus(powerBox.isChecked() ? "02" : "01");
                lanSender.sendState(deviceInfo);
            }
        });
        subBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sub = IpUtils.hexToInt(deviceInfo.getSub());
                deviceInfo.setSub(IpUtils.intToHex(subBox.isChecked() ? sub | 0x80 : sub & 0x7F));
                lanSender.sendState(deviceInfo);
            }
        });
        initView(view);
    }

    /** Shows the device (again, after the gateway reported it). */
    public void bindDevice(DeviceInfo device) {
        this.deviceInfo = device;
        if (nameText != null) {
            refreshState();
        }
    }

    /** The name starts with a digit: it is one the user gave (after its "0" mark). */
    protected void setNumericName(boolean numericName) {
        this.numericName = numericName;
    }

    protected void refreshHeader() {
        String name = deviceInfo.getName();
        nameText.setText(numericName ? name.substring(1) : DeviceNameUtils.getDeviceName(context, deviceInfo));
        extraText.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        extraText.setText(deviceInfo.getSn());
    }

    protected void refreshControls() {
        powerBox.setChecked("02".equals(deviceInfo.getStatus()));
    }

    /** subBit: the sub byte in binary; its first bit is the sub-switch. */
    protected void updateSubSwitches(String subBit) {
        subBox.setChecked(subBit.charAt(0) == '1');
    }

    /** While started, sends the colour every ticks tenths of a second. */
    protected void startSync(final int ticks) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    deviceInfo.setRGB_Value(rgbValue);
                    lanSender.sendColor(deviceInfo);
                    handler.postDelayed(this, ticks * 100L);
                }
            }
        }, ticks * 100L);
    }
}

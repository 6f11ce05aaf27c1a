/*
 * Shows a dialog with two radio buttons that choose a security mode, sent as one hex byte inside a
 * control string. The byte holds the mode in its upper three bits and a value in its lower five:
 * refreshState() decodes both from the device's control string, and sendSecurityMode() rebuilds
 * the byte with the last decoded value and writes it back at the same index.
 */
package cn.calvito.lskj.activity.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import cn.calvito.le_android_sdk.LAN.LanSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.R;

public class SecurityLightDialog extends BaseDeviceDialog {

    private RadioButton rbSecurity1;
    private RadioButton rbSecurity2;
    private int securityMode;
    private int securityValue;

    public SecurityLightDialog(Context context, LanSender lanSender, DeviceInfo deviceInfo) {
        super(context);
        this.showExtra = false;
        this.lanSender = lanSender;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_security_light;
    }

    @Override
    protected void initView(View view) {
        rbSecurity1 = view.findViewById(R.id.dialog_security_mode_1);
        rbSecurity2 = view.findViewById(R.id.dialog_security_mode_2);
        rbSecurity1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first button stands for mode 2 and the second for mode 1; clicking the mode
                // already held sends nothing.
                if (securityMode != 2) {
                    securityMode = 2;
                    sendSecurityMode();
                }
            }
        });
        rbSecurity2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (securityMode != 1) {
                    securityMode = 1;
                    sendSecurityMode();
                }
            }
        });

        bindDevice(deviceInfo);
    }

    @Override
    public void refreshState() {
        setNumericName(Character.isDigit(deviceInfo.getName().charAt(0)));
        super.refreshHeader();
        if (!started) {
            refreshControls();
        }
        if (deviceInfo != null) {
            // The byte sits at index 20-21; any "X" there skips decoding and leaves the buttons as
            // they are. E.g. "45" is 69: value 69 & 0x1F = 5, mode (69 & 0xE0) >> 5 = 2, which
            // ticks the first button; any other mode ticks the second.
            String securityStr = deviceInfo.getControlStr32().substring(20, 22);
            if (!securityStr.contains("X")) {
                int val = Integer.valueOf(securityStr, 16);
                securityValue = (byte) (val & 0x1F);
                securityMode = (byte) ((val & 0xE0) >> 5);
                if (securityMode == 2) {
                    rbSecurity1.setChecked(true);
                    rbSecurity2.setChecked(false);
                } else {
                    rbSecurity1.setChecked(false);
                    rbSecurity2.setChecked(true);
                }
            }
        }
    }

    private void sendSecurityMode() {
        // Reached only after a click sets mode 1 or 2, with a value of 0..31, so byte6 is 32..95:
        // mode 1, value 5 gives 37, "25".
        int byte6 = securityMode * 32 + securityValue;
        String byteHexStr = Integer.toHexString(byte6);
        if (byteHexStr.length() == 1) {
            byteHexStr += "0";
        } else if (byteHexStr.length() == 0) {
            byteHexStr = "00";
        }
        // Twenty characters put the byte at index 20, where refreshState() reads it.
        String cmd = "XXXXXXXXXXXXXXXXXXXX" +  //0各位 不关心
                byteHexStr +//20
                "XXXXXXXXXX";
        lanSender.sendControl(deviceInfo, cmd);
    }

}

/*
 * Shows a device dialog with no controls beyond those BaseDeviceDialog provides: initView() only
 * binds the device, and refreshState() redraws the header and the sub switches from the binary
 * form of deviceInfo's sub.
 */
package cn.calvito.lskj.activity.dialogs;

import android.content.Context;
import android.view.View;

import cn.calvito.le_android_sdk.LAN.LanSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.R;
import lib.base.common.util.IpUtils;

/**
 * 普通带子设备，没有可调效果
 */
public class SingleSubDialog extends BaseDeviceDialog {

    /**
     * Leaves showSub and showExtra at their inherited values; the five-argument form sets both.
     */
    public SingleSubDialog(Context context, LanSender lanSender, DeviceInfo deviceInfo) {
        super(context);
        this.lanSender = lanSender;
        this.deviceInfo = deviceInfo;
    }
    public SingleSubDialog(Context context, LanSender lanSender, DeviceInfo deviceInfo, boolean closeVisible, boolean showExtra) {
        super(context);
        this.lanSender = lanSender;
        this.deviceInfo = deviceInfo;
        this.showSub = closeVisible;
        this.showExtra = showExtra;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wy_single_sub;
    }

    @Override
    protected void initView(View view) {
        bindDevice(deviceInfo);
    }

    @Override
    protected void refreshState() {
        // Needs a non-empty name, as charAt(0) throws on an empty one.
        setNumericName(Character.isDigit(deviceInfo.getName().charAt(0)));
        super.refreshHeader();
        if (!started) {
            refreshControls();
        }
        String subBit = IpUtils.hexToBinary(deviceInfo.getSub());
        updateSubSwitches(subBit);
    }



}

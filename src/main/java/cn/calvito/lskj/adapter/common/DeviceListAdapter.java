/*
 * Lists the security sensors whose status is not "03", followed by every control device, taking
 * both from the data manager once in the constructor. Rows are plain text views holding each
 * device's display name. Positions index this copied list, so getDevice and getItem return the
 * device of the row shown.
 */
package cn.calvito.lskj.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.utils.DeviceNameUtils;

/**
 * The security screen's rows, read when built: the security sensors (but those of status "03")
 * and then the control devices.
 */
public class DeviceListAdapter extends BaseAdapter {
    private final Context context;
    private final List<DeviceInfo> devices = new ArrayList<>();

    public DeviceListAdapter(Context context) {
        this.context = context;
        // Example: sensors with statuses "01", "03", "02" plus two control devices give four rows.
        // These are the two kept sensors, then the two control devices.
        for (DeviceInfo d : MyApplication.dataManager.securityDevices) {
            if (!"03".equals(d.getStatus())) {
                devices.add(d);
            }
        }
        devices.addAll(MyApplication.dataManager.controlDevices);
    }

    public DeviceInfo getDevice(int position) {
        return devices.get(position);
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView. Padding and text are set on every
        // call, since a reused view still carries the previous row's text.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setPadding(32, 32, 32, 32);
        text.setText(DeviceNameUtils.getDeviceName(context, devices.get(position)));
        return text;
    }
}

/*
 * Builds a confirmation alert for deleting devices given by their comma-separated places in the
 * SDK's device list. On the positive button it asks LanManager to delete each of them. The message
 * count is the number of places, so "1,12" shows 2.
 */
package cn.calvito.lskj.activity.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

import cn.calvito.le_android_sdk.LAN.LanManager;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.R;

/**
 * Asks before deleting the selected devices ("1,12": their places in the gateway's list), then
 * deletes them on the gateway.
 */
public class DeleteDevicesDialog {
    private final Context context;
    private final String ids;

    public DeleteDevicesDialog(Context context, String ids) {
        this.context = context;
        this.ids = ids;
    }

    public AlertDialog showDialog() {
        // The list and the split places are captured when the dialog is shown. The click reads
        // devices by those places later, so the list must still hold them at those indices when
        // the user confirms.
        final List<DeviceInfo> devices = SdkApplication.instance.deviceList;
        final String[] places = ids.split(",");
        return new AlertDialog.Builder(context)
                .setTitle(R.string.hint_title)
                .setMessage(context.getString(R.string.hint_delete_devices, places.length))
                .setNegativeButton(R.string.cancel_txt, null)
                .setPositiveButton(R.string.config_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every device is looked up before any is deleted, so all lookups use the
                        // list as it was. For "1,12", entries 1 and 12 are fetched, then both are
                        // deleted. A non-integer or out-of-range place throws before any deletion.
                        DeviceInfo[] chosen = new DeviceInfo[places.length];
                        for (int i = 0; i < places.length; i++) {
                            chosen[i] = devices.get(Integer.parseInt(places[i]));
                        }
                        for (DeviceInfo d : chosen) {
                            LanManager.getInstance().deleteDevice(d);
                        }
                    }
                })
                .show();
    }
}

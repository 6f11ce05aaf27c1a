/*
 * Lists the display name of every device in the data manager's deviceList, one plain text row per
 * device, with a back button that closes the screen.
 */
package cn.calvito.lskj.activity.device_control.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.R;
import cn.calvito.lskj.utils.DeviceNameUtils;

/**
 * The sub-devices of the current gateway, by name.
 */
public class DeviceListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_list);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The shared list layout's add button is hidden, because this screen only shows names.
        findViewById(R.id.tv_add_common).setVisibility(View.GONE);
        List<String> names = new ArrayList<>();
        // deviceList is read once here in onCreate, and the rows are not rebuilt from it
        // afterwards.
        for (DeviceInfo d : MyApplication.dataManager.deviceList) {
            names.add(DeviceNameUtils.getDeviceName(this, d));
        }
        ((ListView) findViewById(R.id.lv_common_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}

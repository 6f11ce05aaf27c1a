/*
 * Lists the devices from the SDK application's shared list for editing. The user can sort them by
 * name or by kind, select entries, delete the selected ones and switch all lights.
 * DeviceListAdapter holds the shown list and the selection map, and SelectAllListener is built on
 * the adapter's list to drive the all-lights button. LAN updates reach deviceListener, which
 * reloads the adapter and the light icon; it is added in findViews and onResume and removed in
 * onStop. An EventCenter gateway-disconnect event closes the activity.
 */
package cn.calvito.lskj.activity.device_control.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calvito.le_android_sdk.LAN.LanDataCenter;
import cn.calvito.le_android_sdk.LAN.listener.LanDataListener;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.R;
import cn.calvito.lskj.activity.common.adapter.DeviceListAdapter;
import cn.calvito.lskj.activity.dialogs.DeleteDevicesDialog;
import cn.calvito.lskj.activity.dialogs.EmptySelectionDialog;
import cn.calvito.lskj.listener.SelectAllCallback;
import cn.calvito.lskj.listener.SelectAllListener;
import cn.calvito.lskj.utils.NameUtils;
import cn.calvito.tools.StatusBarUtils;

import com.calvito.lskj_base.event.EventCenter;
import com.calvito.lskj_base.event.MessageEvent;
import cn.calvito.tools.ToastUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class DeviceEditListActivity extends Activity implements View.OnClickListener,
        SelectAllCallback, Observer {
    private TextView device_sort;//分类排序
    private ListView listView;//设备列表
    private DeviceListAdapter mAdapter;
    private SelectAllListener selectAllListener;//全选监听
    private ImageView all_light_iv;//全部开关
    private ImageView all_select_iv;//全选
    //分类 1名字 2分类
    private int sort = 1;

    /**
     * Called by the adapter through SelectAllCallback, so the select-all icon matches a selection
     * change made in the list itself.
     */
    @Override
    public void onSelectAllChanged(boolean select) {
        if (select) {
            all_select_iv.setImageResource(R.drawable.btn_choose_b_white);
        } else {
            all_select_iv.setImageResource(R.drawable.btn_choose_white);
        }
    }

    //监听设备返回
    public LanDataListener deviceListener = new LanDataListener() {
        @Override
        public void onDataReceived(Object obj, int refreshType) {
            // Any refresh type accepted by NameUtils reloads the list with the current sort order;
            // type 1000 is treated as the gateway going offline and only shows a hint.
            if (NameUtils.isRefreshType(refreshType)) {
                mAdapter.setData(SdkApplication.instance.deviceList, sort);
                if (selectAllListener != null) {
                    // Hands the adapter's list to SelectAllListener again after setData so the
                    // all-lights button acts on the reloaded devices.
                    selectAllListener.setDevices(mAdapter.deviceList);
                }
                updateLightIcon();
            } else if (refreshType == 1000) {
                Toast.makeText(DeviceEditListActivity.this, R.string.gateway_offline_hint, Toast.LENGTH_LONG).show();
            }
        }

    };

    @Override
    public void finish() {
        EventCenter.getInstance().deleteObserver(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventCenter.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_return:
                finish();
                break;
            case R.id.cb_device_sort:
                // Toggles between 1 (by name) and 2 (by kind), and the label names the order just
                // chosen: starting from 1, the label becomes the kind text and the list is
                // reloaded with 2.
                if (sort == 1) {
                    device_sort.setText(getString(R.string.kind_txt));
                    sort = 2;
                } else {
                    device_sort.setText(getString(R.string.name_txt));
                    sort = 1;
                }
                mAdapter.setData(SdkApplication.instance.deviceList, sort);

                break;
            case R.id.ll_deveice_edit_delete:
                // An empty string means no selected key qualified, which opens the empty-selection
                // dialog instead of the delete dialog.
                String idStr = joinSelectedKeys(mAdapter.selectedMap);
                if (idStr.length() < 1) {
                    new EmptySelectionDialog(this).showDialog();
                } else {
                    new DeleteDevicesDialog(this, idStr).showDialog();
                }
                break;
            case R.id.include_all_light_flayout:
                if (mAdapter != null) {
                    // Works as a toggle: when the selected count equals the row count everything
                    // is deselected, otherwise everything is selected, including when only some
                    // rows are.
                    if (mAdapter.selectedCount == mAdapter.getCount()) {
                        all_select_iv.setImageResource(R.drawable.btn_choose_white);
                        mAdapter.selectAll(false);
                    } else {
                        all_select_iv.setImageResource(R.drawable.btn_choose_b_white);
                        mAdapter.selectAll(true);
                    }
                }
                break;
        }
    }

    /**
     * 把选中的都加进去
     */
    private String joinSelectedKeys(HashMap<String, Boolean> mSelected) {
        StringBuffer strBuff = new StringBuffer();
        Iterator<Map.Entry<String, Boolean>> it = mSelected.entrySet().iterator();
        // Keeps only keys whose value is true and whose length is under three. For {"5":true,
        // "12":true, "7":false, "123":true} the result holds 5 and 12, e.g. "5,12", in HashMap
        // iteration order, which is unspecified. An empty map gives "".
        while (it.hasNext()) {
            Map.Entry<String, Boolean> entry = it.next();
            String key = entry.getKey();
            boolean value = entry.getValue();
            if (value) {
                if (key.length() < 3) {
                    // A comma is written only once a key is already present, so the result never
                    // starts or ends with a comma.
                    if (strBuff.toString().length() >= 1) {
                        strBuff.append(",");
                    }
                    strBuff.append(key);
                }
            }
        }
        return strBuff.toString();
    }


    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof MessageEvent && ((MessageEvent) arg).tag.equals("gatewayinfo_disconnect")) {
            ToastUtils.show(getString(R.string.hint_disconnect_gateway));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_device_edit_list);
        findViews();
        initData();
        // Registration comes last, after the views and adapter are set up.
        EventCenter.getInstance().addObserver(this);
    }

    private void initData() {
        mAdapter = new DeviceListAdapter(this);
        // The adapter is filled before SelectAllListener is built, because that listener takes the
        // adapter's list.
        mAdapter.setData(SdkApplication.instance.deviceList, sort);
        listView.setAdapter(mAdapter);
        mAdapter.setSelectAllCallback(this);
        selectAllListener = new SelectAllListener(mAdapter.deviceList);
        all_light_iv.setOnClickListener(selectAllListener);
        updateLightIcon();
    }

    private void updateLightIcon() {
        if (mAdapter != null) {
            int btnLightRefreshId;
            // The all-lights icon follows the adapter's isLightOn result.
            if (mAdapter.isLightOn()) {
                btnLightRefreshId = R.drawable.btn_light;
            } else {
                btnLightRefreshId = R.drawable.btn_lightrgb_a;
            }
            all_light_iv.setImageResource(btnLightRefreshId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty shared device list closes the screen. Otherwise the data listener is added
        // again and the list is reloaded, so changes made while the screen was stopped are shown.
        if (SdkApplication.instance.deviceList.size() == 0) {
            finish();
        } else {
            LanDataCenter.getInstance(this).addDataListener(deviceListener);
            mAdapter.setData(SdkApplication.instance.deviceList, sort);
        }
    }

    @Override
    protected void onStop() {
        // LAN updates stop while the screen is not visible; onResume adds the listener back.
        LanDataCenter.getInstance(this).removeDataListener(deviceListener);
        super.onStop();
    }

    private void findViews() {
        findViewById(R.id.tv_return).setOnClickListener(this);
        device_sort = (TextView) findViewById(R.id.cb_device_sort);
        device_sort.setOnClickListener(this);
        findViewById(R.id.ll_deveice_edit_delete).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_deveice_edit_list);
        // The data listener is first added here during onCreate; onResume adds it again after each
        // onStop.
        LanDataCenter.getInstance(this).addDataListener(deviceListener);
        findViewById(R.id.include_all_light_flayout).setOnClickListener(this);
        all_light_iv = (ImageView) findViewById(R.id.include_all_light_iv);
        all_select_iv = (ImageView) findViewById(R.id.include_all_select_iv);
    }
}

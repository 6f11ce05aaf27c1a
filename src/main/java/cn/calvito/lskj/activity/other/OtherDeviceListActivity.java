/*
 * Shows devices in a pull-to-refresh list backed by DeviceListAdapter and lets the user rename,
 * delete, inspect or add them through LanManager. The activity is the adapter's action listener:
 * onRename remembers the chosen device and opens an edit dialog whose OK button validates and
 * sends the new name, while onDelete sends the delete at once. Adding opens a dialog and starts
 * add mode on the current gateway, and dismissing that dialog stops it again. onDataChanged
 * reloads the adapter and closes the add dialog once the count has grown. A gateway-disconnect
 * message from EventCenter closes the page.
 */
package cn.calvito.lskj.activity.other;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanManager;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.R;
import cn.calvito.lskj.activity.BaseWatchActivity;
import cn.calvito.lskj.listener.DeviceDialogs;
import cn.calvito.lskj.utils.DialogUtils;
import cn.calvito.lskj.utils.NameUtils;
import cn.calvito.tools.StatusBarUtils;

import com.calvito.lskj_base.event.EventCenter;
import com.calvito.lskj_base.event.MessageEvent;
import com.calvito.lskj_base.utils.DeviceUtils;
import cn.calvito.tools.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Observable;
import java.util.Observer;

//中继器列表页面
public class OtherDeviceListActivity extends BaseWatchActivity implements Observer, DeviceListAdapter.OnItemActionListener {

    private Dialog renameDialog;
    /**
     * Device targeted by the most recent rename or delete. The rename dialog's OK handler acts on
     * it.
     */
    private DeviceInfo selectedDevice;
    private Dialog addDialog;
    private TextView addButton;
    private DeviceListAdapter adapter;
    private ListView listView;
    private PtrClassicFrameLayout refreshLayout;

    /**
     * Set from raw touch movement in dispatchTouchEvent and required by the refresh handler before
     * a pull can start. It keeps its last value until the next move event.
     */
    private boolean pullingDown;
    int touchStartY;

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.tv_heard_title);
        ImageView helpIcon = (ImageView) findViewById(R.id.iv_help);
        helpIcon.setVisibility(View.VISIBLE);
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        listView = (ListView) findViewById(R.id.lv_common_list);
        addButton = (TextView) findViewById(R.id.tv_add_common);
        // A long press opens the DeviceDialogs dialog for that row and returns true to consume the
        // event, so the row's normal click does not also fire.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                DeviceDialogs.showDeviceDialog(view.getContext(), adapter.getItem(i));
                return true;
            }
        });
        titleText.setText(R.string.other_txt);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The list starts from the saved devices, while later reloads in onDataChanged use the
        // current devices instead.
        adapter = new DeviceListAdapter(OtherDeviceListActivity.this, DeviceUtils.toDeviceList(SdkApplication.data.savedDevices));
        listView.setAdapter(adapter);
        adapter.setActionListener(this);

        renameDialog = DialogUtils.createEditDialog(this, getString(R.string.rename_txt),
                getString(R.string.hint_input_device_name));
        renameDialog.findViewById(R.id.dialog_edit_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText nameEdit = (EditText) renameDialog.findViewById(R.id.dialog_edit_name_edit);
                String deviceName = nameEdit.getText().toString();
                // Length is measured in bytes of the default charset, which is UTF-8 on Android.
                // Five three-byte characters (15 bytes) pass, while six (18 bytes) are rejected.
                if (deviceName.getBytes().length > 15) {
                    nameEdit.requestFocus();
                    nameEdit.setError(getApplication().getString(R.string.hint_less_word));
                    return;
                }
                if (!NameUtils.isValidName(deviceName)) {
                    nameEdit.requestFocus();
                    nameEdit.setError(getApplication().getString(R.string.hint_rename_error));
                    return;
                }
                if (selectedDevice != null) {
                    // The name sent to LanManager carries a leading "0", so input "Hall" is stored
                    // and sent as "0Hall". The field is cleared only when a device was selected.
                    selectedDevice.setName("0" + deviceName);
                    LanManager.getInstance().renameDevice(selectedDevice);
                    nameEdit.setText("");
                }
                renameDialog.dismiss();
            }
        });
        addDialog = DialogUtils.createAddDialog(this);
        // Every way of closing the add dialog, including the automatic close in onDataChanged and
        // the one in finish, stops add mode on the gateway.
        addDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (SdkApplication.data.gateway != null) {
                    LanManager.getInstance().stopAddDevice(SdkApplication.data.gateway);
                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row count is recorded before adding so that onDataChanged can tell when a
                // new device has appeared.
                countBeforeAdd = adapter.getCount();
                addDialog.show();
                if (SdkApplication.data.gateway != null) {
                    LanManager.getInstance().startAddDevice(SdkApplication.data.gateway);
                }
            }
        });

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_app_common);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // A refresh needs both the list scrolled to its top and a downward drag of more
                // than 200 pixels.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header)
                        && pullingDown;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The spinner stops after a fixed 1500 ms rather than when the search answers.
                LanManager.getInstance().searchDevices();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();
                    }
                }, 1500);
            }
        });
    }

    @Override
    public void onDelete(int position) {
        selectedDevice = adapter.getItem(position);
        LanManager.getInstance().deleteDevice(selectedDevice);
    }

    @Override
    public void onRename(int position) {
        selectedDevice = adapter.getItem(position);
        renameDialog.show();
    }

    /**
     * Tracks the vertical drag before normal dispatch. Starting at y=300 and moving to y=550 gives
     * an offset of 250, which sets pullingDown, while moving only to y=450 clears it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float offset = ev.getRawY() - touchStartY;
                pullingDown = offset > 200;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_other_list);
        initViews();
        // Registers for the EventCenter messages handled in update. finish and onDestroy both
        // remove the registration.
        EventCenter.getInstance().addObserver(this);
    }

    private int countBeforeAdd = 0;

    @Override
    public void onDataChanged(Object obj, int path) {
        // Only path 121 is handled, and it refills the adapter from the current devices. For
        // example, with 3 rows when Add was pressed and 4 now, the add dialog closes, and its
        // dismiss listener then stops add mode.
        if (path == 121) {
            adapter.setDevices(DeviceUtils.toDeviceList(SdkApplication.data.currentDevices));
            if (adapter.getCount() > countBeforeAdd) {
                if (addDialog != null && addDialog.isShowing()) {
                    addDialog.dismiss();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list whenever the page returns to the foreground, using the same path as a
        // data change.
        onDataChanged(null, 121);
    }

    @Override
    public void finish() {
        // The add dialog is closed before finishing, so its dismiss listener still stops add mode
        // on the gateway.
        if (addDialog != null && addDialog.isShowing()) {
            addDialog.dismiss();
        }
        EventCenter.getInstance().deleteObserver(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventCenter.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object o) {
        if (o instanceof MessageEvent) {
            MessageEvent eventMessage = (MessageEvent) o;
            // Any other tag, and any payload that is not a MessageEvent, is ignored.
            if (eventMessage.tag.equals("gatewayinfo_disconnect")) {
                ToastUtils.show(getString(R.string.hint_disconnect_gateway));
                finish();
            }
        }
    }
}

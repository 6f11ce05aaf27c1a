/*
 * Lists the devices of one light group and offers pull-to-refresh, an on/off switch for the whole
 * group, an all-lamps control dialog and an edit mode for deleting several devices. initView must
 * finish first because it builds the views, the adapter and the two layout parameter sets that
 * toggleEditMode and finish rely on. The page registers with EventCenter as an Observer, and
 * device update events reload the group and refresh the adapter. Edit mode is shared state:
 * toggleEditMode switches it, confirmDelete leaves it after removing devices, update re-applies it
 * to refreshed devices and finish clears it.
 */
package cn.jaldano.simpleblesdk.activity.group;

import android.app.Dialog;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldano.simpleblesdk.SimpleBleSdk;
import cn.jaldano.simpleblesdk.Drawables;
import cn.jaldano.simpleblesdk.IdRes;
import cn.jaldano.simpleblesdk.LayoutRes;
import cn.jaldano.simpleblesdk.MenuRes;
import cn.jaldano.simpleblesdk.StringResourceIds;
import cn.jaldano.simpleblesdk.bean.BaseSimpleBleDevice;
import cn.jaldano.simpleblesdk.bean.SimpleBleDevice;
import cn.jaldano.simpleblesdk.control.ControlDialog;
import cn.jaldano.simpleblesdk.control.ControlDialog2;
import cn.calvito.bpmodule.BpModuleSdk;
import cn.calvito.bpmodule.activity.home.adapter.DeviceAdapter;
import cn.calvito.bpmodule.bean.BaseDevice;
import cn.calvito.bpmodule.bean.BaseGroup;
import cn.calvito.bpmodule.data.BpDataManager;
import cn.calvito.bpmodule.notify.UpdateEvent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.calvito.lskj_base.event.EventCenter;
import com.calvito.lskj_base.utils.DensityUtils;
import cn.calvito.tools.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SimpleGroupActivity extends BaseAppCompatActivity implements Observer, View.OnClickListener {

    /**
     * Loaded once from the group store in initView; every action on this page works on this group.
     */
    private BaseGroup group;
    private DeviceAdapter adapter;
    private ListView listView;
    private ImageView lightIcon, selectIcon, nextIcon;
    private TextView deleteText;
    private LinearLayout deviceLayout;

    private Dialog dialog;
    /**
     * Written by dispatchTouchEvent and read by checkCanDoRefresh, so pull-to-refresh starts only
     * on a long enough downward drag.
     */
    private boolean canRefresh = true;//是否可以刷新
    /**
     * Raw screen Y at ACTION_DOWN, the starting point for measuring drag distance.
     */
    private int touchStartY;

    private FloatingActionsMenu addMenu;

    //记录是否编辑状态
    private boolean editMode = false;
    /**
     * Remembered from the options menu so confirmDelete can leave edit mode after a deletion.
     */
    private MenuItem editMenuItem;

    @Override
    protected int getLayoutResId() {
        return LayoutRes.simble_activity_group;
    }

    @Override
    protected void initView() {
        // A missing extra gives -1; the early returns stop setup before any views are looked up.
        int groupId = getIntent().getIntExtra("input_id", -1);
        if (groupId == -1) {
            ToastUtils.show("error");
            finish();
            return;
        }

        group = BpDataManager.getInstance().getGroupStore().getById(groupId);
        if (group == null) {
            ToastUtils.show("error");
            finish();
            return;
        }
        initByBaseToolbar(group.getName());
        this.listView = (ListView) this.mRootView.findViewById(IdRes.lv_group);
        this.lightIcon = (ImageView) this.mRootView.findViewById(IdRes.iv_item_icon);
        this.deviceLayout = (LinearLayout) this.mRootView.findViewById(IdRes.llayout_item_device);
        this.selectIcon = (ImageView) this.mRootView.findViewById(IdRes.iv_select_group);
        this.nextIcon = (ImageView) this.mRootView.findViewById(IdRes.iv_group_next);
        this.deleteText = (TextView) this.mRootView.findViewById(IdRes.tv_group_delete);

        final PtrClassicFrameLayout ptrLayout = (PtrClassicFrameLayout) this.mRootView.findViewById(IdRes.sim_group_ptrllout);
        // Asks the group to refresh, then ends the spinner after a fixed 1000 ms whether or not
        // new data has arrived.
        ptrLayout.setPtrHandler(new PtrHandler() {
            public void onRefreshBegin(PtrFrameLayout frameLayout) {
                group.reFreshData();
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        ptrLayout.refreshComplete();
                    }
                }, 1000);
            }

            public boolean checkCanDoRefresh(PtrFrameLayout frame, View mContentView, View view1) {
                // Refresh needs both the list scrolled to the top and the drag permission from
                // dispatchTouchEvent.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, view1) && canRefresh;
            }
        });
        this.selectIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (adapter != null) {
                    // The state is read before the loop: if every item is selected, all are
                    // cleared, otherwise all are selected. The icon then shows the new state.
                    boolean flag = adapter.isAllSelected();
                    int count = adapter.getCount();

                    for (int i = 0; i < count; ++i) {
                        if (adapter.getItem(i) instanceof BaseSimpleBleDevice) {
                            ((BaseSimpleBleDevice) adapter.getItem(i)).setSelected(!flag);
                        }
                    }

                    selectIcon.setImageResource(flag ? Drawables.base_ic_device_dis_select : Drawables.base_ic_device_select);
                    BpDataManager.getInstance().getDeviceStore().notifyChanged();
                }

            }
        });
        // When isUpdateFirst is set the bulb icon is fixed and gets no click listener, so the
        // group cannot be switched from it; otherwise it shows whether the group is open.
        if (BaseSimpleBleDevice.isUpdateFirst) {
            lightIcon.setImageResource(Drawables.btn_light);
        } else {
            lightIcon.setOnClickListener(this);
            if (group.isOpen()) {
                lightIcon.setImageResource(Drawables.btn_light);
            } else {
                lightIcon.setImageResource(Drawables.btn_lightrgb_a);
            }
        }

        // Clears edit and selection flags on every simple BLE device in the manager, so the page
        // always opens outside edit mode with nothing selected.
        ArrayList<BaseDevice> devices = BpDataManager.getInstance().getDevices();

        for (int i = 0; i < devices.size(); ++i) {
            if (devices.get(i) instanceof BaseSimpleBleDevice) {
                BaseSimpleBleDevice device = (BaseSimpleBleDevice) devices.get(i);
                device.setEditMode(false);
                device.setSelected(false);
            }
        }

        // Brings the group's data up to date before its device list is handed to the adapter.
        group.updateData();
        List<BaseDevice> devicesList = this.group.getDevicesList();
        adapter = new DeviceAdapter(this, devicesList);
        listView.setAdapter(adapter);
        addMenu = (FloatingActionsMenu) mRootView.findViewById(IdRes.fab_group_add);
        // Group 0 gets no add button. For other groups, expanding the menu starts adding a light
        // and collapses it at once, so it behaves like a single button.
        if (groupId == 0) {
            addMenu.setVisibility(View.GONE);
        } else {
            addMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
                @Override
                public void onMenuCollapsed() {
                }

                @Override
                public void onMenuExpanded() {
                    SimpleBleSdk.getInstance().addBleLight(addMenu, group.getGroupId());
                    addMenu.collapse();
                }
            });
        }
        // Removed again in onDestroy; until then update() is called for every EventCenter event.
        EventCenter.getInstance().addObserver(this);

        deviceLayout.setOnClickListener(this);
        deleteText.setOnClickListener(this);

        // The delete bar is 56 dp tall in edit mode and 0 high otherwise, pinned to the bottom.
        // These are created last, so normalParams is still null if initView returned early.
        editParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 56.0F));
        normalParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
        editParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        normalParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    /**
     * Makes the all-lamps device support Y or RGB whenever any simple device in the group does. It
     * only ever sets flags to true and stops once both are found. Example: devices [Y only, RGB
     * only] set Y on the first and RGB on the second, then stop.
     */
    private void syncDeviceFlags(SimpleBleDevice sb) {
        boolean hasY = false;
        boolean hasRGB = false;
        for (BaseDevice bd : group.getDevicesList()) {
            if (!(bd instanceof SimpleBleDevice)) {
                continue;
            }
            SimpleBleDevice device = (SimpleBleDevice) bd;
            if (!hasY && device.isY()) {
                hasY = true;
                sb.setY(true);
            }
            if (!hasRGB && device.isRGB()) {
                hasRGB = true;
                sb.setRGB(true);
            }
            if (hasRGB && hasY) {
                break;
            }
        }
    }

    /**
     * After confirmation, a background thread deletes the devices one by one with a 1100 ms pause
     * after each. The UI waits for the whole run and then removes them from the device store.
     */
    private void confirmDelete(final ArrayList<BaseDevice> devices) {
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(this);
        dialog.title(StringResourceIds.sim_sure_delete_select_devices);
        dialog.positiveText(StringResourceIds.sim_sure);
        dialog.negativeText(StringResourceIds.sim_cancel);
        dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction which) {
                // Deletions run off the UI thread because they are spaced out with sleeps.
                new Thread() {
                    @Override
                    public void run() {
                        for (BaseDevice bd : devices) {
                            if (bd instanceof BaseSimpleBleDevice) {
                                BaseSimpleBleDevice bleDevice = (BaseSimpleBleDevice) bd;
                                bleDevice.delete();
                                try {
                                    Thread.sleep(1100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }.start();
                // Without BpModuleSdk.handler the devices are still deleted, but no progress
                // dialog is shown, nothing is removed from the store and edit mode stays on.
                if (BpModuleSdk.handler != null) {
                    final MaterialDialog.Builder progressBuilder = new MaterialDialog.Builder(SimpleGroupActivity.this);
                    progressBuilder.content(StringResourceIds.sim_hint_deleting);
                    progressBuilder.progress(true, 0);
                    final MaterialDialog loaddg = progressBuilder.show();

                    // The delay covers every 1100 ms pause plus 500 ms. Example: 3 selected
                    // devices wait 3*1100 + 500 = 3800 ms.
                    BpModuleSdk.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loaddg.dismiss();
                            for (BaseDevice bd : devices) {
                                if (bd instanceof BaseSimpleBleDevice) {
                                    BaseSimpleBleDevice bleDevice = (BaseSimpleBleDevice) bd;
                                    BpDataManager.getInstance().getDeviceStore().remove(bleDevice.get_id());
                                }
                            }
                            // At this point the item title is the exit-edit text, so
                            // toggleEditMode switches edit mode off and clears selections.
                            if (editMenuItem != null) {
                                toggleEditMode(editMenuItem);
                            }
                        }
                    }, devices.size() * 1100 + 500);
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns the first SimpleBleDevice in the group, or null when the group is empty or has none.
     * Its levels are copied into the all-lamps dialog.
     */
    @Nullable
    private SimpleBleDevice findFirstDevice() {
        if (group.getDevicesList().size() > 0) {
            for (BaseDevice device : group.getDevicesList()) {
                if (device instanceof SimpleBleDevice) {
                    return (SimpleBleDevice) device;
                }
            }
        }
        return null;
    }

    /**
     * Pull-to-refresh is blocked from touch-down until the finger has moved more than 300 raw
     * pixels down, and allowed again on release or cancel. Example: down at 500 and move to 750
     * gives 250, still blocked; moving to 850 allows it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = (int) ev.getRawY();
                canRefresh = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getRawY() - touchStartY > 300) {
                    canRefresh = true;
                } else {
                    canRefresh = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                canRefresh = true;
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // Cleared first because toggleEditMode(null) keeps the current mode; this way leaving the
        // page always restores the normal layout and clears selections.
        editMode = false;
        // the views exist only after initView has completed
        if (normalParams != null) {
            toggleEditMode(null);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventCenter.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    //切换编辑模式
    private void toggleEditMode(MenuItem item) {
        if (item != null) {
            editMode = item.getTitle().equals(getString(StringResourceIds.sim_edit));
        }
        if (editMode) {
            //是否已经选择了所有设备
            selectIcon.setImageResource(adapter.isAllSelected() && adapter.getCount() > 0 ? Drawables.base_ic_device_select : Drawables.base_ic_device_dis_select);
            if (item != null) {
                item.setTitle(StringResourceIds.sim_exit_edit);
            }
            selectIcon.setVisibility(View.VISIBLE);
            nextIcon.setVisibility(View.GONE);
            deleteText.setLayoutParams(editParams);
            addMenu.setVisibility(View.GONE);
        } else {
            if (item != null) {
                item.setTitle(getString(StringResourceIds.sim_edit));
            }
            selectIcon.setVisibility(View.GONE);
            nextIcon.setVisibility(View.VISIBLE);
            deleteText.setLayoutParams(normalParams);
            addMenu.setVisibility(View.VISIBLE);
        }
        // Every toggle clears all selections and passes the mode to each device; the adapter is
        // then told to redraw.
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                if (adapter.getItem(i) instanceof BaseSimpleBleDevice) {
                    BaseSimpleBleDevice baseSimpleBleDevice = (BaseSimpleBleDevice) adapter.getItem(i);
                    baseSimpleBleDevice.setSelected(false);
                    baseSimpleBleDevice.setEditMode(editMode);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private RelativeLayout.LayoutParams editParams;
    private RelativeLayout.LayoutParams normalParams;

    @Override
    public void onClick(View v) {
        // Only reachable when isUpdateFirst is off, because only then does the bulb icon get this
        // listener.
        if (v.getId() == IdRes.iv_item_icon) {
            if (group.isOpen()) {
                group.cloesGroup();
            } else {
                group.openGroup();
            }
        } else if (v.getId() == IdRes.llayout_item_device) {
            // With isUpdateFirst, ControlDialog always opens and the first device's levels are
            // copied if there is one. Otherwise ControlDialog2 needs both a first device and an
            // open group; in every other case nothing opens.
            SimpleBleDevice controlDevice = findFirstDevice();
            if (BaseSimpleBleDevice.isUpdateFirst) {
                SimpleBleDevice sb = new SimpleBleDevice();
                sb.setGroupId(group.getGroupId());
                sb.set_macAddress("FFFFFFFF");
                sb.set_name(getString(StringResourceIds.base_all_lamp));
                if (controlDevice != null) {
                    sb.setBright(controlDevice.getBright());
                    sb.setCctW(controlDevice.getCctW());
                    sb.setCctY(controlDevice.getCctY());
                }
                syncDeviceFlags(sb);
                dialog = new ControlDialog(v.getContext(), sb);
            } else if (controlDevice != null) {
                SimpleBleDevice sb = new SimpleBleDevice();
                sb.setGroupId(group.getGroupId());
                sb.set_macAddress("FFFFFFFF");
                sb.set_name(getString(StringResourceIds.base_all_lamp));
                sb.setBright(controlDevice.getBright());
                sb.setCctW(controlDevice.getCctW());
                sb.setCctY(controlDevice.getCctY());
                syncDeviceFlags(sb);
                // The all-lamps device has already been built, but a closed group stops here
                // without a dialog.
                if (!group.isOpen()) {
                    return;
                }
                dialog = new ControlDialog2(v.getContext(), sb);
            } else {
                return;

            }

            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else if (v.getId() == IdRes.tv_group_delete) {
            if (adapter != null) {
                // An empty selection only shows a hint; otherwise the user is asked to confirm
                // before anything is deleted.
                ArrayList<BaseDevice> list = adapter.getSelectedDevices();
                if (list.size() == 0) {
                    ToastUtils.show(getString(StringResourceIds.sim_plz_select_devices));
                } else {
                    confirmDelete(list);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.menu_group, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is kept so confirmDelete can switch edit mode off later.
        if (item.getItemId() == IdRes.sim_menu_edit) {
            this.editMenuItem = item;
            toggleEditMode(item);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // Only device update, add and refresh events are handled; anything else is ignored.
        if (o instanceof UpdateEvent) {
            UpdateEvent updateEvent = (UpdateEvent) o;
            if (updateEvent.type.equals("DEVICE_UPDATE") || updateEvent.type.equals("DEVICE_ADD") || updateEvent.type.equals("device_refresh")) {
                // java.util.Observable notifies on the thread that posted the event, so the view
                // work is moved to the UI thread.
                SimpleGroupActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        group.updateData();
                        // Edit flags are applied again to the reloaded list so the devices stay in
                        // edit mode while the page is.
                        if (editMode) {
                            for (BaseDevice bd : group.getDevicesList()) {
                                if (bd instanceof BaseSimpleBleDevice) {
                                    ((BaseSimpleBleDevice) bd).setEditMode(editMode);
                                }
                            }
                        }
                        adapter.updateDevices(group.getDevicesList());
                        if (!BaseSimpleBleDevice.isUpdateFirst) {
                            lightIcon.setImageResource(group.isOpen() ? Drawables.btn_light : Drawables.btn_lightrgb_a);
                        }
                        //是否已经选择了所有设备
                        selectIcon.setImageResource(adapter.isAllSelected() && adapter.getCount() > 0 ? Drawables.base_ic_device_select : Drawables.base_ic_device_dis_select);
                    }
                });
            }
        }
    }
}

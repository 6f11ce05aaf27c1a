/*
 * Backs the device edit list. setData copies and sorts the gateway's devices into deviceList and
 * rebuilds selectedMap, whose keys are a device's index in source, the unsorted list as given.
 * Each row is a fresh CheckBox whose changes update selectedMap and selectedCount and fire
 * SelectAllCallback when the all-selected state flips. Keys come from indexOf, which uses
 * DeviceInfo.equals by serial number, so a device keeps its selection across setData calls even
 * when its place changes.
 */
package cn.calvito.lskj.activity.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.DeviceType;
import cn.calvito.lskj.listener.SelectAllCallback;
import cn.calvito.lskj.utils.DeviceNameUtils;

/**
 * The device edit list: each row a device with a selection box, sorted by name (1) or by kind
 * (2). selectedMap keys a device by its place in the gateway's list (as given to setData); a
 * rebuild carries each device's selection to its new place.
 */
public class DeviceListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Display order after sorting; getView and the row count read it.
     */
    public List<DeviceInfo> deviceList = new ArrayList<>();
    /**
     * Key is a device's index in source as a string, e.g. "0" for the first device given to
     * setData.
     */
    public HashMap<String, Boolean> selectedMap = new HashMap<>();
    /**
     * Kept equal to the number of true entries by setData, selectAll and each row's listener.
     */
    public int selectedCount;
    private List<DeviceInfo> source = new ArrayList<>();
    private SelectAllCallback selectAllCallback;

    public DeviceListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DeviceInfo> devices, int sort) {
        // The previous source is kept to translate old keys into new ones.
        List<DeviceInfo> old = source;
        source = new ArrayList<>(devices);
        final List<DeviceInfo> sorted = new ArrayList<>(devices);
        Comparator<DeviceInfo> byName = new Comparator<DeviceInfo>() {
            @Override
            public int compare(DeviceInfo a, DeviceInfo b) {
                return DeviceNameUtils.getDeviceName(context, a).compareTo(DeviceNameUtils.getDeviceName(context, b));
            }
        };
        // 2 sorts by type, then status; any other value sorts by display name.
        if (sort == 2) {
            Collections.sort(sorted, new Comparator<DeviceInfo>() {
                @Override
                public int compare(DeviceInfo a, DeviceInfo b) {
                    // String.valueOf makes a null type or status compare as the text "null".
                    int c = String.valueOf(a.getType()).compareTo(String.valueOf(b.getType()));
                    return c != 0 ? c : String.valueOf(a.getStatus()).compareTo(String.valueOf(b.getStatus()));
                }
            });
        } else {
            Collections.sort(sorted, byName);
        }
        deviceList.clear();
        deviceList.addAll(sorted);
        HashMap<String, Boolean> kept = new HashMap<>();
        selectedCount = 0;
        for (int i = 0; i < source.size(); i++) {
            // The device's old key is its index in the previous source; a device that was not
            // there gets indexOf -1, key "-1", so it normally starts unselected. E.g. a device
            // selected at old index 2 ("2" true) and now first in source is stored as "0" true.
            Boolean on = selectedMap.get(String.valueOf(old.indexOf(source.get(i))));
            kept.put(key(source.get(i)), on != null && on);
            if (on != null && on) {
                selectedCount++;
            }
        }
        selectedMap = kept;
        notifyDataSetChanged();
    }

    /**
     * Index in source found through equals on sn; a device not found there gets "-1".
     */
    private String key(DeviceInfo device) {
        return String.valueOf(source.indexOf(device));
    }

    public void selectAll(boolean select) {
        for (DeviceInfo d : deviceList) {
            selectedMap.put(key(d), select);
        }
        // Set outright to match the map just written for every row, rather than counted.
        selectedCount = select ? deviceList.size() : 0;
        notifyDataSetChanged();
    }

    public void setSelectAllCallback(SelectAllCallback callback) {
        this.selectAllCallback = callback;
    }

    /** Whether any control device (light) is on. */
    public boolean isLightOn() {
        for (DeviceInfo d : deviceList) {
            if (DeviceType.CONTROL.getType().equals(d.getType()) && "02".equals(d.getStatus())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new CheckBox on every call, with no view reuse, so a listener never carries over to
        // another row.
        CheckBox box = new CheckBox(context);
        final DeviceInfo device = deviceList.get(position);
        box.setText(DeviceNameUtils.getDeviceName(context, device));
        Boolean on = selectedMap.get(key(device));
        // setChecked runs before the listener is attached, so restoring the state does not count
        // as a user change.
        box.setChecked(on != null && on);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean checked) {
                // wasAll and isAll let the callback fire only when the state flips: with 3 rows
                // and 2 selected, checking the third gives 3 == 3 and reports true once.
                boolean wasAll = selectedCount == getCount();
                selectedMap.put(key(device), checked);
                selectedCount += checked ? 1 : -1;
                boolean isAll = selectedCount == getCount();
                if (selectAllCallback != null && wasAll != isAll) {
                    selectAllCallback.onSelectAllChanged(isAll);
                }
            }
        });
        return box;
    }
}

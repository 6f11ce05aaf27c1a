package cn.calvito.bpmodule.data;

import java.util.ArrayList;
import java.util.List;

import cn.calvito.bpmodule.bean.BaseDevice;
import cn.calvito.bpmodule.bean.BaseGroup;
import cn.calvito.bpmodule.notify.UpdateEvent;
import cn.calvito.bpmodule.sdk.data.BaseDataAdapter;
import cn.calvito.bpmodule.sdk.data.DataType;

import com.calvito.lskj_base.event.EventCenter;

/**
 * The devices and groups that the modules put into the home.
 */
public class BpDataManager {
    private static final BpDataManager instance = new BpDataManager();

    private final DataStore<BaseDevice> deviceStore = new DataStore<>(DataType.DEVICES);
    private final DataStore<BaseGroup> groupStore = new DataStore<>(DataType.GROUPS);
    private final List<BaseDataAdapter> dataAdapters = new ArrayList<>();
    /** The group a module last opened or created. */
    public int currentGroupId;

    public static BpDataManager getInstance() {
        return instance;
    }

    public DataStore<BaseDevice> getDeviceStore() {
        return deviceStore;
    }

    public DataStore<BaseGroup> getGroupStore() {
        return groupStore;
    }

    public ArrayList<BaseGroup> getGroups() {
        ArrayList<BaseGroup> groups = new ArrayList<>();
        for (int i = 0; i < groupStore.size(); i++) {
            groups.add(groupStore.valueAt(i));
        }
        return groups;
    }

    public ArrayList<BaseDevice> getDevices() {
        ArrayList<BaseDevice> devices = new ArrayList<>();
        for (int i = 0; i < deviceStore.size(); i++) {
            devices.add(deviceStore.valueAt(i));
        }
        return devices;
    }

    /** A module's data source: prepared now, released with the others. */
    public void addDataAdapter(BaseDataAdapter adapter) {
        dataAdapters.add(adapter);
        adapter.onPrepare();
    }

    /**
     * Tells the pages to show the data again.
     */
    public void refresh() {
        EventCenter.getInstance().post(new UpdateEvent("device_refresh", null, -1));
    }
}

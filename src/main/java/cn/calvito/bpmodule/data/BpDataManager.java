package cn.calvito.bpmodule.data;

import java.util.ArrayList;

import cn.calvito.bpmodule.bean.BaseDevice;
import cn.calvito.bpmodule.bean.BaseGroup;
import cn.calvito.bpmodule.notify.UpdateEvent;

import com.calvito.lskj_base.event.EventCenter;

/**
 * The devices and groups that the modules put into the home.
 */
public class BpDataManager {
    private static final BpDataManager instance = new BpDataManager();

    private final DataStore<BaseDevice> deviceStore = new DataStore<>();
    private final DataStore<BaseGroup> groupStore = new DataStore<>();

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

    /**
     * Tells the pages to show the data again.
     */
    public void refresh() {
        EventCenter.getInstance().post(new UpdateEvent("device_refresh", null, -1));
    }
}

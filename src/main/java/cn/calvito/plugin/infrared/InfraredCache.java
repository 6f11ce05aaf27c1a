/*
 * Lazily created, process-wide holder of two string-keyed maps, one of ApplianceTypeModel.RootBean
 * values and one of DeviceKeyModel values.
 */
package cn.calvito.plugin.infrared;

import cn.calvito.plugin.infrared.bean.ApplianceTypeModel;
import cn.calvito.plugin.infrared.bean.DeviceKeyModel;

import java.util.HashMap;

/**
 * 用来缓存：选择的设备类型、设备按键
 */
public class InfraredCache {
    private HashMap<String, ApplianceTypeModel.RootBean> applianceTypeMap;
    private HashMap<String, DeviceKeyModel> deviceKeyMap;
    private static InfraredCache instance;

    private InfraredCache() {
        applianceTypeMap = new HashMap<>();
        deviceKeyMap = new HashMap<>();
    }

    public static InfraredCache getInstance() {
        // The first call creates the instance with two empty maps, and every later call returns
        // that same object.
        if (instance == null) {
            instance = new InfraredCache();
        }
        return instance;
    }

    public HashMap<String, ApplianceTypeModel.RootBean> getApplianceTypeMap() {
        // Returns the live map rather than a copy, so changes callers make are seen by every other
        // user of the cache.
        return applianceTypeMap;
    }

    public HashMap<String, DeviceKeyModel> getDeviceKeyMap() {
        return deviceKeyMap;
    }
}

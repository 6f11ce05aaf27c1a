package cn.calvito.bpmodule.notify;

import cn.calvito.bpmodule.sdk.data.DataType;

/**
 * Data of the home changed: type says how (DEVICE_UPDATE, DEVICE_ADD, DEVICE_DEL, device_refresh...).
 */
public class UpdateEvent {
    public String type;
    public DataType dataType;
    public int id;

    public UpdateEvent(String type, DataType dataType, int id) {
        this.type = type;
        this.dataType = dataType;
        this.id = id;
    }
}

package cn.calvito.bpmodule.data;

import android.util.SparseArray;

import cn.calvito.bpmodule.notify.UpdateEvent;
import cn.calvito.bpmodule.sdk.data.DataType;

import com.calvito.lskj_base.event.EventCenter;

/**
 * The home's devices or groups by id. update, add and notifyChanged also tell the pages
 * (DEVICE_UPDATE / DEVICE_ADD on the event bus).
 */
public class DataStore<T> {
    private final SparseArray<T> items = new SparseArray<>();
    private final DataType dataType;

    public DataStore() {
        this(null);
    }

    public DataStore(DataType dataType) {
        this.dataType = dataType;
    }

    public synchronized T getById(Integer id) {
        return id == null ? null : items.get(id);
    }

    public synchronized void put(Integer id, T item) {
        items.put(id, item);
    }

    public synchronized void remove(int id) {
        items.remove(id);
    }

    public synchronized void clear() {
        items.clear();
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized T valueAt(int index) {
        return items.valueAt(index);
    }

    /** Replaces a known item and tells the pages it changed. */
    public void update(Integer id, T item) {
        put(id, item);
        EventCenter.getInstance().post(new UpdateEvent("DEVICE_UPDATE", dataType, id));
    }

    /** Puts an item and tells the pages one was added. */
    public void add(Integer id, T item) {
        put(id, item);
        EventCenter.getInstance().post(new UpdateEvent("DEVICE_ADD", dataType, id));
    }

    /** Tells the pages that items of this store changed in place. */
    public void notifyChanged() {
        EventCenter.getInstance().post(new UpdateEvent("DEVICE_UPDATE", dataType, -1));
    }
}

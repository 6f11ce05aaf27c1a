package cn.calvito.bpmodule.data;

import android.util.SparseArray;

/**
 * The home's devices or groups by id.
 */
public class DataStore<T> {
    private final SparseArray<T> items = new SparseArray<>();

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
}

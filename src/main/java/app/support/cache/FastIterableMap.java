/*
 * Keeps a hash index from key to node beside the base cache, and lookups by key go through that
 * index. put leaves an existing value in place, and remove clears both the base entry and the
 * index entry.
 */
package app.support.cache;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Map;

/**
 * 快速遍历的Map集合
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class FastIterableMap<K, V> extends BaseCache<K, V> {

    private HashMap<K, Node<K, V>> entries = new HashMap<>();

    @Override
    public V put(@NonNull K key, @NonNull V v) {
        // An existing key keeps its old value: the new value is discarded, and the old one is
        // returned.
        Node<K, V> entry = find(key);
        if (entry != null) {
            return entry.value;
        }
        entries.put(key, newNode(key, v));
        return null;
    }

    @Override
    protected Node<K, V> find(K key) {
        return entries.get(key);
    }

    /**
     * 是否含有key
     */
    public boolean contains(K key) {
        return entries.containsKey(key);
    }

    /**
     * 获取Entry
     */
    public Map.Entry<K, V> getEntry(K key) {
        if (contains(key)) {
            return entries.get(key).entry;
        }
        return null;
    }

    @Override
    public V remove(@NonNull K key) {
        V v = super.remove(key);
        // Dropping the index entry after the base removal keeps contains and getEntry from
        // reporting the removed key.
        entries.remove(key);
        return v;
    }
}

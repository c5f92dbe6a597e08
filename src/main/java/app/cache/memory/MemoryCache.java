/*
 * Keeps cache entries in a HashMap keyed by K, building each one through the parent's createEntry.
 * put never overwrites: for an existing key it returns the stored value unchanged, and otherwise
 * it stores the new entry and returns null.
 */
package app.cache.memory;

import java.util.HashMap;
import java.util.Map;

public class MemoryCache<K, V> extends Cache<K, V> {

    private HashMap<K, CacheEntry<K, V>> entries = new HashMap<K, CacheEntry<K, V>>();

    @Override
    public V put(K key, V value) {
        CacheEntry<K, V> existing = get(key);
        if (existing != null)
            return existing.value;

        entries.put(key, createEntry(key, value));
        return null;
    }

    public boolean contains(K key) {
        return entries.containsKey(key);
    }

    @Override
    protected CacheEntry<K, V> get(K key) {
        return entries.get(key);
    }

    @Override
    public V remove(K key) {
        V v = super.remove(key);
        entries.remove(key);
        return v;
    }

    /**
     * Returns null for an absent key; the contains check avoids dereferencing a missing entry.
     */
    public Map.Entry<K, V> getEntry(K key) {
        if (contains(key))
            return entries.get(key).entry;
        return null;
    }
}

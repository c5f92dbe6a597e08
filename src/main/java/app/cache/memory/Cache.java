package app.cache.memory;

import java.util.AbstractMap;
import java.util.Map;

/**
 * A key-value cache; subclasses decide where the entries live.
 */
public abstract class Cache<K, V> {

    /**
     * A cached value and its key.
     */
    protected static class CacheEntry<K, V> {
        public final V value;
        public final Map.Entry<K, V> entry;

        protected CacheEntry(K key, V value) {
            this.value = value;
            this.entry = new AbstractMap.SimpleImmutableEntry<>(key, value);
        }
    }

    protected CacheEntry<K, V> createEntry(K key, V value) {
        return new CacheEntry<>(key, value);
    }

    /**
     * Stores the value unless the key is cached; returns the value already cached, or null.
     */
    public abstract V put(K key, V value);

    protected abstract CacheEntry<K, V> get(K key);

    /**
     * The value cached under the key, or null; subclasses drop the entry itself.
     */
    public V remove(K key) {
        CacheEntry<K, V> entry = get(key);
        return entry == null ? null : entry.value;
    }
}

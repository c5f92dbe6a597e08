package com.ebay.app.cache.sync;

import com.ebay.app.common.networking.api.auth.ApiError;

/**
 * Interface defining necessary callback events for a listener of an observable cache.
 *
 * @param <T> type of the value managed by the cache
 */
public interface CacheListener<T> {
    /**
     * Triggers that a given item has completed loading
     *
     * @param key id of the item
     * @param val value of the item
     */
    void onLoaded(String key, T val);

    /**
     * Triggers that a given item has started loading
     *
     * @param key id of the item
     */
    void onLoadStarted(String key);

    /**
     * Triggers that a given item has errored
     *
     * @param key  id of the item
     * @param error error of the failed load
     */
    void onLoadFailed(String key, ApiError error);

    /**
     * Every method does nothing, so subclasses override only the events they need. onLoadStarted
     * can arrive several times for one key while a single request is in flight.
     */
    public static class CacheListenerAdapter<T> implements CacheListener<T> {
        @Override
        public void onLoaded(String key, T val) {

        }

        @Override
        public void onLoadStarted(String key) {

        }

        @Override
        public void onLoadFailed(String key, ApiError error) {

        }
    }
}

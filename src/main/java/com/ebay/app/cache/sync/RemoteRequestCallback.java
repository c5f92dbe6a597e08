/*
 * Completes one request that RemoteCache.executeRequest enqueued for a key, passing the result to
 * waiting callbacks, listeners and the request's own callback.
 */
package com.ebay.app.cache.sync;

import com.ebay.app.common.networking.api.ApiCallback;

import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.CompletionCallback;

class RemoteRequestCallback extends ApiCallback {
    final RemoteCache cache;
    final String key;
    final CompletionCallback callback;

    RemoteRequestCallback(RemoteCache cache, String key, CompletionCallback callback) {
        this.cache = cache;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onFail(ApiError error) {
        // Removing the in-flight entry lets a later loadOrFetch for this key start a new request
        // instead of queueing behind this one.
        cache.inFlightCalls.remove(key);
        cache.completeWaiting(key, null);
        cache.notifyLoadFailed(key, error);
        if (callback != null) callback.onComplete(null);
    }

    @Override
    public void onSuccess(Object raw) {
        Object value = cache.toModel(raw);
        cache.storeValue(key, value);
        cache.inFlightCalls.remove(key);
        // Waiting callbacks get the toModel result as passed to storeValue, not the sanitized
        // value put in the cache.
        cache.completeWaiting(key, value);
        if (callback != null) callback.onComplete(value);
    }
}

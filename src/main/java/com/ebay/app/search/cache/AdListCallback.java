/*
 * Callback type for AdList cache events; the abstract EmptyAdListCallback supplies empty
 * onLoadStarted and onLoadFailed handlers, so subclasses need not write those two.
 */
package com.ebay.app.search.cache;

import com.ebay.app.cache.sync.CacheListener;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.networking.api.auth.ApiError;

public interface AdListCallback extends CacheListener<AdList> {
    public static abstract class EmptyAdListCallback implements AdListCallback {
        @Override
        public void onLoadStarted(String key) {
        }

        @Override
        public void onLoadFailed(String key, ApiError error) {
        }
    }
}

/*
 * Turns the outcome of an API call into events on the owner's streams: success pushes the idle
 * config result to loadEvents, and failure wraps the ApiError onto errorEvents.
 */
package com.ebay.app.cache.sync;

import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.startup.ConfigResult;
import com.ebay.app.common.utils.ApiCallback;

class StartupCallback implements ApiCallback<Void> {
    final HierarchicalCache owner;

    StartupCallback(HierarchicalCache owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void result) {
        owner.loadEvents.onNext(ConfigResult.IdleResult.INSTANCE);
    }

    @Override
    public void onError(ApiError error) {
        owner.errorEvents.onNext(new ConfigResult.ApiErrorResult(error));
    }
}

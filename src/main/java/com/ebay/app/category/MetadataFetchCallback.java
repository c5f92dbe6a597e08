/*
 * Completes one metadata request started by CategoryPostMetadataCache. On success it stores the
 * response with its fetch time in the owner's shared map, clears the pending mark and posts a
 * success event. On failure it only clears the mark and posts a network error event.
 */
package com.ebay.app.category;

import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.postAd.events.NetworkErrorEvent;
import com.ebay.app.postAd.events.PostMetadataFetchSuccessEvent;

class MetadataFetchCallback extends ApiCallback<CategoryPostMetadata> {

    final CategoryPostMetadataCache owner;
    final String categoryId;

    MetadataFetchCallback(CategoryPostMetadataCache owner, String categoryId) {
        this.owner = owner;
        this.categoryId = categoryId;
    }

    @Override
    public void onSuccess(CategoryPostMetadata response) {
        // The entry is stored before the mark clears, so a later request for this id finds the
        // fresh entry instead of fetching again.
        CategoryPostMetadataCache.cache.put(categoryId, owner.new CachedMetadata(response));
        owner.clearPending(categoryId);
        // Subscribers get a clone, not the instance held in the cache.
        owner.eventBus.post(new PostMetadataFetchSuccessEvent(response.clone()));
    }

    @Override
    public void onFail(ApiError apiError) {
        owner.clearPending(categoryId);
        owner.eventBus.post(new NetworkErrorEvent(apiError));
    }
}

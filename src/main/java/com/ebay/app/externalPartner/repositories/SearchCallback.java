/*
 * Completes a partner search started by TreebayRepository, writes the mapped ads and status
 * straight into the repository's fields, and announces the outcome on the EventBus.
 */
package com.ebay.app.externalPartner.repositories;

import com.ebay.app.common.networking.api.ExternalCallback;
import com.ebay.app.externalPartner.events.SearchFailedEvent;
import com.ebay.app.externalPartner.events.TreebaySearchLoadedEvent;
import com.ebay.app.externalPartner.models.treebay.RawTreebaySearchResult;

import org.greenrobot.eventbus.EventBus;

class SearchCallback extends ExternalCallback<RawTreebaySearchResult> {

    final TreebayRepository repository;

    SearchCallback(TreebayRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onSuccess(RawTreebaySearchResult result) {
        repository.ads = repository.mapper.toTreebayAds(result);
        // Zero mapped ads gives UNFILLED rather than LOADED.
        repository.status = repository.ads.size() > 0 ? TreebayRepository.Status.LOADED : TreebayRepository.Status.UNFILLED;
        // The event is sticky, so subscribers that register after the reply still receive it until
        // the repository removes it on the next search or reset.
        EventBus.getDefault().postSticky(new TreebaySearchLoadedEvent(repository.ads));
    }

    @Override
    public void onError() {
        repository.status = TreebayRepository.Status.ERROR;
        EventBus.getDefault().postSticky(new SearchFailedEvent());
    }
}

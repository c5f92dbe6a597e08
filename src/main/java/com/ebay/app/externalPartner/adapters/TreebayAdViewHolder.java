/*
 * Shows a partner-ad placeholder in the ad list and fills it once search results arrive over
 * EventBus. bind keeps the placeholder, creates a presenter and registers. Being hidden or
 * recycled unregisters, so only bound, visible holders react. Because the subscriptions are
 * sticky, a holder bound after the search finished still gets the stored result at once.
 */
package com.ebay.app.externalPartner.adapters;

import android.view.View;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.adlist.AdViewHolder;
import com.ebay.app.common.adapters.adlist.PartnerAdHolder;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.externalPartner.events.SearchFailedEvent;
import com.ebay.app.externalPartner.events.TreebaySearchLoadedEvent;
import com.ebay.app.externalPartner.models.TreebayAdPlaceholder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TreebayAdViewHolder extends AdViewHolder {
    private TreebayAdPlaceholder placeholder;
    private PartnerAdHolder adItemPresenter;

    public TreebayAdViewHolder(View contentView, AdListRecyclerViewAdapter adapter, BaseRecyclerViewAdapter.ItemClickListener clickListener) {
        super(contentView, adapter, clickListener);
    }


    /**
     * The isRegistered check lets bind run many times on the same holder without registering
     * twice, which EventBus rejects with an exception.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public AdListRecyclerViewAdapter.DisplayType getDisplayType() {
        return AdListRecyclerViewAdapter.DisplayType.TREEBAY_AD;
    }

    @Override
    public void onHidden() {
        unregisterEventBus();
    }


    @Override
    public void bind(AdInterface ad) {
        // Anything other than a placeholder leaves the holder unregistered and its fields
        // unchanged.
        if (ad != null && ad instanceof TreebayAdPlaceholder) {
            placeholder = (TreebayAdPlaceholder) ad;
            adItemPresenter = new PartnerAdHolder(this);
            registerEventBus();
        }
    }

    @Override
    public void onRecycle() {
        unregisterEventBus();
    }

    @Subscribe(sticky = true, threadMode= ThreadMode.MAIN)
    public void onTreebaySearchResultLoaded(TreebaySearchLoadedEvent event) {
        // The placeholder's index picks its ad. With 4 ads, index 2 shows the third ad, while
        // index 5 only hides the progress indicator.
        if (event.getAds().size() > placeholder.getIndex()) {
            adItemPresenter.bind(event.getAds().get(placeholder.getIndex()));
        } else {
            adItemPresenter.hideProgress();
        }
    }

    /**
     * No thread mode is given, so this runs on the posting thread.
     */
    @Subscribe(sticky = true)
    public void onTreebaySearchResultNotLoaded(SearchFailedEvent event) {
        adItemPresenter.hideProgress();
    }

}

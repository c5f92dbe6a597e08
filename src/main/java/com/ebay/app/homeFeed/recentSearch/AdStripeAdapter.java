/*
 * Shows repository-delivered ads as one stripe of tiles, capped at a configurable count, with top
 * ads hidden unless enabled. Each delivered list is wrapped in an AdListUpdateTask posted to the
 * activity's UI thread. That task reads showTopAds and maxItems and filters through
 * removeMatching. The adapter subscribes itself to repository ad updates when constructed and
 * never offers more pages.
 */
package com.ebay.app.homeFeed.recentSearch;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.AdRepositoryListAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.adlist.BaseAdHolder;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.functions.Predicate;
import com.drarotor.android.beta.R;

import java.util.Iterator;
import java.util.List;

public class AdStripeAdapter extends AdRepositoryListAdapter {
    private boolean showTopAds = false;

    /**
     * Cap read when a delivered list is applied; with 8 and a 12-ad delivery, only the first 8 are
     * kept.
     */
    int maxItems = 8;

    public AdStripeAdapter(BaseFragment fragment, AdRepository adRepository) {
        super(fragment.getActivity(), fragment, adRepository, AdListRecyclerViewAdapter.DisplayType.AD_STRIPE_TILE, BaseRecyclerViewAdapter.ActivationMode.NONE);
        // Subscribes this adapter to the repository's ad-updated notifications.
        this.mAdRepository.addAdUpdatedListener(this);
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses the stripe tile type, whatever the item.
        return AdListRecyclerViewAdapter.DisplayType.AD_STRIPE_TILE.ordinal();
    }

    @Override
    public void onDeliverAdsList(List<Ad> ads, boolean morePages) {
        Context context = this.mContext;
        // Deliveries arriving after the context is gone are dropped. The cast assumes the context
        // is an Activity, and the list work runs on its UI thread because it changes the adapter's
        // data.
        if (context != null) {
            ((Activity) context).runOnUiThread(new AdListUpdateTask(this, ads));
        }
    }

    final boolean isShowTopAds() {
        return this.showTopAds;
    }

    public void setShowTopAds(boolean showTopAds) {
        this.showTopAds = showTopAds;
    }

    @Override
    public BaseAdHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getClassifiedAdHolder(LayoutInflater.from(this.mContext).inflate(R.layout.ad_stripe_item, parent, false), this.mItemInteractionListener);
    }

    /**
     * Removes through the iterator each ad for which the predicate yields true; an empty list is
     * left unchanged.
     */
    final void removeMatching(List<Ad> list, Predicate<Ad, Boolean> predicate) {
        Iterator<Ad> it = list.iterator();
        while (it.hasNext()) {
            if (predicate.test(it.next()).booleanValue()) {
                it.remove();
            }
        }
    }

    /**
     * Only affects lists applied afterwards; the currently shown ads are not trimmed here.
     */
    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }
}

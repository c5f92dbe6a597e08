/*
 * Adapter for the favorites ad list. It builds FavoritesAdHolder rows and passes repository
 * callbacks to the UI thread through AddAdRunnable and LoadMoreCheckRunnable.
 */
package com.ebay.app.favorites;

import android.app.Activity;
import android.view.View;

import com.ebay.app.base.BaseAdListFragment;
import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.SrpAdRecyclerViewAdapter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.favorites.holders.FavoritesAdHolder;

import java.util.List;

public class FavoritesAdapter extends SrpAdRecyclerViewAdapter {

    public FavoritesAdapter(BaseAdListFragment fragment, AdRepository repository, AdListRecyclerViewAdapter.DisplayType type, BaseRecyclerViewAdapter.ActivationMode mode) {
        super(fragment, repository, AdListRecyclerViewAdapter.PageType.FAVORITES, type, mode);
    }

    @Override
    protected FavoritesAdHolder getClassifiedAdHolder(View view, BaseRecyclerViewAdapter.ItemClickListener onItemClickListener) {
        return new FavoritesAdHolder(view, this, onItemClickListener);
    }

    /**
     * mContext is cast to Activity, so this adapter must be given an Activity context or these
     * callbacks throw ClassCastException.
     */
    @Override
    public void onAdAdded(int index, Ad ad) {
        ((Activity) mContext).runOnUiThread(new AddAdRunnable(this, ad, index));
    }

    @Override
    public void onDeliverAdsList(List<Ad> ads, boolean moreItemsAvailable) {
        // The superclass handles the delivered list first; the bottom-ad check is then queued to
        // run on the UI thread after it.
        super.onDeliverAdsList(ads, moreItemsAvailable);
        ((Activity) mContext).runOnUiThread(new LoadMoreCheckRunnable(this));
    }
}

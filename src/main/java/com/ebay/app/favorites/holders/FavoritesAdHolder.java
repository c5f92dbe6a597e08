/*
 * Row holder for the favorites list; it behaves as AdViewHolder except that binding uses a
 * FavoritesAdActionsHolder presenter. FavoritesAdapter creates these holders in
 * getClassifiedAdHolder.
 */
package com.ebay.app.favorites.holders;

import android.view.View;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.adlist.AdCardPresenter;
import com.ebay.app.common.adapters.adlist.AdViewHolder;
import com.ebay.app.common.models.ad.Ad;

public class FavoritesAdHolder<T extends AdListRecyclerViewAdapter> extends AdViewHolder<T> {

    public FavoritesAdHolder(View atView, T adapter, BaseRecyclerViewAdapter.ItemClickListener itemClickListener) {
        super(atView, adapter, itemClickListener);
    }

    @Override
    public AdCardPresenter createPresenter(Ad ad) {
        // A new presenter is built on each call.
        return new FavoritesAdActionsHolder(this);
    }
}

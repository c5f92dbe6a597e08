/*
 * Variant of the stripe card whose adapter uses the stripe-with-price display type, which
 * CardAdListAdapter maps to its own item layout. Padding, layout manager, animator, the default
 * cap of 7 and the adapter caching all come from StripeCardConfig.
 */
package com.ebay.app.homefeed.sections;

import android.content.Context;

import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.homeFeed.recentSearch.CardAdListAdapter;

public class StripePriceCardConfig extends StripeCardConfig {
    public StripePriceCardConfig(Context context, AdRepository itemListener) {
        this(context, itemListener, 7);
    }

    public StripePriceCardConfig(Context context, AdRepository itemListener, int maxAds) {
        super(context, itemListener, maxAds);
    }

    @Override
    public CardAdListAdapter getAdapter(BaseRecyclerViewAdapter.ItemClickListener itemClickListener) {
        // Only the display type differs; the cached field is the parent's, so the parent's destroy
        // also releases this adapter.
        if(adapter == null){
            adapter = new CardAdListAdapter(getContext(), itemClickListener, itemListener, AdListRecyclerViewAdapter.DisplayType.HOME_SCREEN_STRIPE_WITH_PRICE_IN_CARD, maxAds, getSpanSizeLookUp());
        }
        return adapter;
    }
}

/*
 * Configures a card that shows ads in a horizontal strip with 8dp padding on all four sides and no
 * item decoration. It returns a fresh horizontal linear layout manager on every call. The change
 * animator and the CardAdListAdapter are created on first request and reused afterwards. The
 * adapter uses the stripe-in-card display type and caps visible ads at maxAds, which is 7 unless
 * given. destroy clears the context reference and releases the adapter and animator, so the next
 * request builds new ones.
 */
package com.ebay.app.homefeed.sections;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.animation.ChangeAnimator;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.homeFeed.recentSearch.CardAdListAdapter;

public class StripeCardConfig extends CardViewConfig {
    /**
     * Cached by getAdapter; subclasses assign it with their own display type.
     */
    CardAdListAdapter adapter;
    AdRepository itemListener;
    /**
     * Handed to the adapter as its cap on shown ads.
     */
    int maxAds;
    private RecyclerView.ItemAnimator itemAnimator;

    public StripeCardConfig(Context context, AdRepository itemListener) {
        this(context, itemListener, 7);
    }
    public StripeCardConfig(Context context, AdRepository itemListener, int maxAds) {
        super(context);
        this.itemListener = itemListener;
        this.maxAds = maxAds;
    }

    @Override
    public int[] getPadding(){
        int padding = ViewUtils.dpToPx(getContext(), 8);
        return new int[]{padding, padding, padding, padding};
    }

    @Override
    public RecyclerView.ItemAnimator getItemAnimator(){
        if(itemAnimator == null){
            itemAnimator = new ChangeAnimator();
        }
        return itemAnimator;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager(){
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public CardAdListAdapter getAdapter(BaseRecyclerViewAdapter.ItemClickListener itemClickListener) {
        if(adapter == null){
            // Only the click listener from the first call is used; later calls return the cached
            // adapter and ignore their argument.
            adapter = new CardAdListAdapter(getContext(), itemClickListener, itemListener, AdListRecyclerViewAdapter.DisplayType.HOME_SCREEN_STRIPE_IN_CARD, maxAds, getSpanSizeLookUp());
        }
        return adapter;
    }

    @Override
    public void destroy(){
        super.destroy();
        // The adapter is destroyed before the field is dropped, so it is released even though no
        // further reference remains here.
        if(adapter != null){
            adapter.destroy();
        }
        adapter = null;
        itemAnimator = null;
    }
}

/*
 * Adapts repository ads for home-screen cards and caps the visible count at a maximum fixed at
 * construction. Each row's layout and holder come from the display type encoded in its view type.
 * The two image types get half-width or square holders and the view-more type gets its own holder.
 * The remaining card types reuse the classified holder, and any other type falls back to the
 * superclass. The span size lookup is only stored and handed back to whoever builds the grid, and
 * animation and further paging are off.
 */
package com.ebay.app.homeFeed.recentSearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.AdRepositoryListAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.adlist.BaseAdHolder;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.home.adapters.viewHolders.HalfWidthViewHolder;
import com.ebay.app.home.adapters.viewHolders.SquareItemViewHolder;
import com.ebay.app.home.adapters.viewHolders.ViewMoreCardHolder;
import com.drarotor.android.beta.R;

public class CardAdListAdapter extends AdRepositoryListAdapter {


    /**
     * Cap applied in getItemCount; a value of zero hides every item.
     */
    private int mMaxAdsToDisplay;
    /**
     * Kept only so getSpanSizeLookup can return it; this class never consults it.
     */
    private GridLayoutManager.SpanSizeLookup mSpanSizeLookup;

    public CardAdListAdapter(Context context,
                             BaseRecyclerViewAdapter.ItemClickListener itemClickListener,
                             AdRepository adRepository,
                             AdListRecyclerViewAdapter.DisplayType displayType,
                             int maxAds,
                             GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        // Resolves the hosting activity from the given context before handing it to the
        // superclass.
        super(FormatUtils.getActivity(context), itemClickListener, adRepository, displayType,
                BaseRecyclerViewAdapter.ActivationMode.NONE);
        mMaxAdsToDisplay = maxAds;
        mSpanSizeLookup = spanSizeLookup;
    }

    protected boolean shouldShowAnimation() {
        return false;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // Reports the smaller of the superclass count and the cap, e.g. 10 ads with a cap of 7
        // give 7, while 3 ads give 3.
        return count >= mMaxAdsToDisplay ? mMaxAdsToDisplay : count;
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return mSpanSizeLookup;
    }

    @Override
    public BaseAdHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseAdHolder vh;
        View view;
        // The view type is treated as a DisplayType ordinal, so a value outside the enum's range
        // makes this array lookup throw.
        AdListRecyclerViewAdapter.DisplayType displayType = AdListRecyclerViewAdapter.DisplayType.values()[viewType];
        switch (displayType) {
            // The triptych and in-card image types inflate the same layout and differ only in the
            // holder class built around it.
            case HOME_SCREEN_IMAGE_TRIPTYCH:
                view = LayoutInflater.from(mContext).inflate(R.layout.home_screen_card_ad_image, parent, false);
                vh = new HalfWidthViewHolder(view, this, mItemInteractionListener);
                break;
            case HOME_SCREEN_STRIPE_IN_CARD:
                view = LayoutInflater.from(mContext).inflate(R.layout.home_screen_card_ad_stripe_item, parent, false);
                vh = getClassifiedAdHolder(view, mItemInteractionListener);
                break;
            case HOME_SCREEN_STRIPE_WITH_PRICE_IN_CARD:
                view = LayoutInflater.from(mContext).inflate(R.layout.home_screen_card_ad_stripe_with_price_item, parent, false);
                vh = getClassifiedAdHolder(view, mItemInteractionListener);
                break;
            case HOME_SCREEN_LIST_IN_CARD:
                view = LayoutInflater.from(mContext).inflate(R.layout.home_screen_card_ad_list_item, parent, false);
                vh = getClassifiedAdHolder(view, mItemInteractionListener);
                break;
            case HOME_SCREEN_IMAGE_IN_CARD:
                view = LayoutInflater.from(mContext).inflate(R.layout.home_screen_card_ad_image, parent, false);
                vh = new SquareItemViewHolder(view, this, mItemInteractionListener);
                break;
            case HOME_FEED_STRIPE_IN_CARD:
                view = LayoutInflater.from(mContext).inflate(R.layout.home_feed_card_ad_stripe_item, parent, false);
                vh = getClassifiedAdHolder(view, mItemInteractionListener);
                break;
            case HOME_FEED_VIEW_MORE_CARD:
                view = LayoutInflater.from(mContext).inflate(R.layout.home_feed_card_view_more_item, parent, false);
                // Unlike the other holders, this one receives neither the adapter nor the
                // interaction listener.
                vh = new ViewMoreCardHolder(view);
                break;
            default:
                // Every display type not listed above is built by the superclass.
                vh = super.onCreateViewHolder(parent, viewType);
        }
        return vh;
    }
}

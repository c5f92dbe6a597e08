/*
 * Binds an ad cell in a grid. A cell spanning one column is marked squared. Any other cell,
 * including one with no span lookup, gets a one-time SquareHeightPreDrawListener that sets its
 * height to half its measured width before the ad is bound.
 */
package com.ebay.app.home.adapters.viewHolders;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.adlist.AdViewHolder;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.views.SquarableFrameLayout;
import com.ebay.app.homeFeed.recentSearch.CardAdListAdapter;

public class SquareItemViewHolder extends AdViewHolder<CardAdListAdapter> {

    public SquareItemViewHolder(View itemView, CardAdListAdapter adapter, BaseRecyclerViewAdapter.ItemClickListener itemClickListener) {
        super(itemView, adapter, itemClickListener);
    }

    @Override
    public void bind(Ad item) {
        GridLayoutManager.SpanSizeLookup sizeLookup = getAdapter().getSpanSizeLookup();
        boolean squared = sizeLookup != null && sizeLookup.getSpanSize(getAdapterPosition()) == 1;

        SquarableFrameLayout layout = (SquarableFrameLayout) super.itemView;
        layout.setSquared(squared);

        if (!squared) {
            // The listener removes itself on its first pre-draw, so it sets the height once for
            // this bind.
            itemView.getViewTreeObserver().addOnPreDrawListener(new SquareHeightPreDrawListener(this));
        }

        super.bind(item);
    }
}

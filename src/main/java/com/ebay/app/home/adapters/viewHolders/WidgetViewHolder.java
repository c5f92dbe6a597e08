package com.ebay.app.home.adapters.viewHolders;

import android.view.View;

import com.ebay.app.home.models.LandingScreenWidget;

/**
 * View holder for all card items displayed in the landing recycler view.
 */
public abstract class WidgetViewHolder<T extends LandingScreenWidget> extends BaseLandingViewHolder {
    public WidgetViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindModel(T model);
}

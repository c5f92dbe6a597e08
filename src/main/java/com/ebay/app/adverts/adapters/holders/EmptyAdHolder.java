/*
 * Provides an ad-list view holder that reports the EMPTY display type and whose bind ignores the
 * given ad, so the wrapped view keeps whatever content it had.
 */
package com.ebay.app.adverts.adapters.holders;

import android.view.View;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.adlist.BaseAdHolder;
import com.ebay.app.common.models.AdInterface;

/**
 * Empty ad view holder; it binds nothing.
 */
public class EmptyAdHolder extends BaseAdHolder<AdInterface> {

    public EmptyAdHolder(View view) {
        super(view);
    }

    @Override
    public AdListRecyclerViewAdapter.DisplayType getDisplayType() {
        return AdListRecyclerViewAdapter.DisplayType.EMPTY;
    }

    /**
     * Binding does nothing, so any ad, including null, leaves the view untouched.
     */
    @Override
    public void bind(AdInterface object) {
    }
}

/*
 * Holds a loading indicator row whose layout needs no data, so binding does nothing.
 */
package com.ebay.app.common.adapters.adlist;

import android.view.View;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.models.AdInterface;

public class LoadingIndicatorHolder extends BaseAdHolder<AdInterface> {

    public LoadingIndicatorHolder(View v) {
        super(v);
    }

    @Override
    public AdListRecyclerViewAdapter.DisplayType getDisplayType() {
        return AdListRecyclerViewAdapter.DisplayType.LOADING_INDICATOR;
    }

    @Override
    public void bind(AdInterface ad) {
        // Empty on purpose
    }

}

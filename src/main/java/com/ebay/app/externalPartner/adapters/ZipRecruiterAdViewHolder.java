/*
 * List row holder for a partner job ad; it reports its own display type and renders through the
 * basic ad card presenter.
 */
package com.ebay.app.externalPartner.adapters;

import android.view.View;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.adlist.AdCardPresenter;
import com.ebay.app.common.adapters.adlist.AdViewHolder;
import com.ebay.app.common.adapters.adlist.BasicAdHolder;
import com.ebay.app.common.models.ad.Ad;

public class ZipRecruiterAdViewHolder extends AdViewHolder {

    public ZipRecruiterAdViewHolder(final View contentView, final AdListRecyclerViewAdapter adapter, final BaseRecyclerViewAdapter.ItemClickListener clickListener) {
        super(contentView, adapter, clickListener);
    }

    @Override
    public AdListRecyclerViewAdapter.DisplayType getDisplayType() {
        return AdListRecyclerViewAdapter.DisplayType.ZIP_RECRUITER_AD;
    }

    /**
     * The ad argument is not used. Every call returns a new BasicAdHolder tied to this holder, so
     * the card is built the same way whatever ad is passed.
     */
    @Override
    public AdCardPresenter createPresenter(final Ad ad) {
        return new BasicAdHolder<>(this);
    }

}

package com.ebay.app.common.adapters.adlist;

import com.ebay.app.common.models.ad.Ad;

/**
 * Presenter class that binds an Ad with the title reset and the post date cleared.
 */
public class SimpleAdCardPresenter extends AdCardPresenter<AdViewHolder> {

    public SimpleAdCardPresenter(AdViewHolder view) {
        super(view);
    }

    @Override
    public void bind(Ad ad) {
        super.bind(ad);
        resetTitle();
        this.view.clearPostDate();
        this.view.constrainPriceBelowPartnerTag();
    }
}

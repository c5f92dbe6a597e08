/*
 * Formats a feature's price with PurchasableFeatureFormatter and hands the string to a
 * RepostWithBumpUpView; the presenter holds no other state.
 */
package com.ebay.app.featurePurchase.views.b;

import com.ebay.app.featurePurchase.PurchasableFeatureFormatter;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.views.RepostWithBumpUpView;

public class RepostAmountPresenter {
    private PurchasableFeatureFormatter priceFormatter;
    private RepostWithBumpUpView view;

    public RepostAmountPresenter(RepostWithBumpUpView view) {
        this(view, new PurchasableFeatureFormatter());
    }

    /**
     * Lets a subclass or a same-package caller supply its own formatter instead of a new default
     * one.
     */
    protected RepostAmountPresenter(RepostWithBumpUpView view, PurchasableFeatureFormatter priceFormatter) {
        this.priceFormatter = priceFormatter;
        this.view = view;
    }

    public void showFeatureAmount(PurchasableFeature feature) {
        String price = priceFormatter.formatAmount(feature);
        view.setAmountString(price);
    }
}

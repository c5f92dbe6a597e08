/*
 * Presenter for an ad card in the purchase list. After the base binding it opens the feature area
 * and fills it from the holder: full interactive feature and listing-type views when
 * createPlaceholderDrawable is true, otherwise the order's simple ones. Feature-selection changes
 * are forwarded to the holder's PurchasableItemAdapter.
 */
package com.ebay.app.featurePurchase.adapters.holders;

import app.logging.StringUtils;

import com.ebay.app.common.adapters.adlist.AdCardPresenter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.adapters.PurchasableItemAdapter;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.views.FeatureSelectionListener;

import java.util.List;

public class AdFeatureBinder extends AdCardPresenter<AdFeatureViewHolder> implements FeatureSelectionListener {

    public AdFeatureBinder(AdFeatureViewHolder adViewHolder) {
        super(adViewHolder);
    }

    private void bindAd(Ad ad) {
        view.showFeatureContainer();
        if (view.createPlaceholderDrawable()) {
            view.bindFeatures(ad);
        } else {
            view.bindSimpleFeatures(ad);
        }
        view.hasImagePlaceholder();
    }

    @Override
    public void bind(Ad ad) {
        // Missing attribute text is generated before super.bind, so the base binding already sees
        // it.
        if (StringUtils.isBlank(ad.getAttributeFieldText())){
            ad.generateCarsAttributeFieldText();
        }

        super.bind(ad);
        bindAd(ad);
        resetTitle();
    }

    @Override
    public void onFeaturesChanged(String adId, List<PurchasableFeature> newFeatures) {
        ((PurchasableItemAdapter)view.getAdapter()).onFeaturesChanged(adId, newFeatures);
    }
}

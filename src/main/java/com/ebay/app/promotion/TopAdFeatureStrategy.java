/*
 * Picks a top-ad or bump-up feature for an ad. An ad that is already a top ad gets bump-up only
 * from page 15 onward. Any other ad priced at least 500 gets only the top-ad lookup, even if that
 * finds nothing. Otherwise bump-up applies from page 15 onward. Example: a non-top ad priced 600
 * on page 20 gets only AD_GP_TOP_AD.
 */
package com.ebay.app.promotion;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.DecimalUtils;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.repositories.FeatureRepository;

public class TopAdFeatureStrategy extends AdFeatureStrategy {
    public TopAdFeatureStrategy() {
        super(FeatureRepository.getInstance());
    }

    protected TopAdFeatureStrategy(FeatureRepository featureRepository) {
        super(featureRepository);
    }

    @Override
    public PurchasableFeature getFeature(Ad ad) {
        if (ad == null) {
            return null;
        }

        if (ad.isTopAd()) {
            if (ad.getAdPageNumberAsInt() >= 15) {
                return findFeature(ad, "AD_BUMP_UP");
            }
        } else {
            if (DecimalUtils.isAtLeastInt(ad.getPriceValue(), 500)) {
                return findFeature(ad, "AD_GP_TOP_AD");
            }

            if (ad.getAdPageNumberAsInt() >= 15) {
                return findFeature(ad, "AD_BUMP_UP");
            }
        }

        return null;
    }
}

/*
 * Maps an ad to a promotion code from its page position and flags. setAd must be called first;
 * without it the result is 4. The checks run from highest to lowest placement, premium, top,
 * featured, then page, so the first match wins. Example: with ad rank enabled and a rank of 45,
 * the page position is ceil(45 / 20) = 3, which falls within the premium limit of 3 and gives 3.
 */
package com.ebay.app.promotion;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;

public class PromotionLevelResolver {
    private Ad ad;
    private AppConfig config;
    private AdPagePosition pagePosition;

    public PromotionLevelResolver() {
        this(AppConfig.getInstance());
    }

    PromotionLevelResolver(AppConfig appConfig) {
        config = appConfig;
    }

    public void setAd(Ad ad) {
        this.ad = ad;
        // Each ad gets a fresh AdPagePosition, so the position always reflects the current ad.
        pagePosition = new AdPagePosition(config, ad);
    }

    public boolean isPromotionEnabled() {
        // If neither rank nor page number is enabled, getPromotionLevel returns 4 whatever the
        // ad's flags.
        return config.isAdRankEnabled() || config.isAdPageNumberEnabled();
    }

    // 3 = premium, 2 = top, 1 = featured, 0 = on a page, 4 = no promotion
    public int getPromotionLevel() {
        if (ad == null || pagePosition == null) {
            return 4;
        }

        if (!isPromotionEnabled()) {
            return 4;
        }

        if (hasPremiumPlacement()) {
            return 3;
        }

        if (hasTopPlacement()) {
            return 2;
        }

        if (hasFeaturedPlacement()) {
            return 1;
        }

        // A positive position that passes no earlier limit or flag still yields 0.
        if (pagePosition.getPagePosition() > 0) {
            return 0;
        }

        return 4;
    }

    private boolean hasTopPlacement() {
        return (pagePosition.getPagePosition() > 0
                && pagePosition.getPagePosition() <= config.getTopAdPageLimit())
                || ad.isTopAd()
                || ad.isInHomePageGallery();
    }


    private boolean hasFeaturedPlacement() {
        return (pagePosition.getPagePosition() > 0
                && pagePosition.getPagePosition() <= config.getFeaturedAdPageLimit())
                || ad.isFeatured()
                || ad.isPlus()
                || ad.isHighlighted()
                || ad.isUrgent()
                || !ad.getActiveFeatures().isEmpty();
    }

    private boolean hasPremiumPlacement() {
        // The premium page limit is fixed at 3 here, unlike the top and featured limits, which
        // come from config.
        return (pagePosition.getPagePosition() > 0 &&
                pagePosition.getPagePosition() <= 3) || ad.isPremium();
    }
}

/*
 * Changes the inherited price presenter only through its font size fields. The public constructor
 * fetches the config and category cache singletons, while the package-private one takes them
 * directly.
 */
package com.ebay.app.common.adDetails.views.sections;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.views.ad.AdPricePresenter;
import com.ebay.app.common.views.ad.AdPriceView;

/**
 * Price label presenter for the ad details page, using larger font sizes.
 */
public class DetailsPaddedAttributes extends AdPricePresenter {
    public DetailsPaddedAttributes(AdPriceView priceView) {
        this(AppConfig.getInstance(),
            CategoryCache.getInstance(),
            priceView);
    }

    DetailsPaddedAttributes(AppConfig appConfig, CategoryCache categoryCache, AdPriceView priceView) {
        super(appConfig, categoryCache, priceView);

        // Set after the superclass constructor returns, so these values replace whatever it
        // assigned.
        largeFontSize = 34;
        smallFontSize = 18;
        secondaryFontSize = 16;
    }
}

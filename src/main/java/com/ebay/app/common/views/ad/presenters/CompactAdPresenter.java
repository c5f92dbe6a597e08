/*
 * Sets up the shared AdPricePresenter price logic with a single font size of 12 for the large,
 * small and secondary slots. Config and category cache come from their singletons unless a
 * subclass passes them to the protected constructor.
 */
package com.ebay.app.common.views.ad.presenters;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.views.ad.AdPricePresenter;
import com.ebay.app.common.views.ad.AdPriceView;

public class CompactAdPresenter extends AdPricePresenter {

    public CompactAdPresenter(AdPriceView compactAdView) {
        this(AppConfig.getInstance(), CategoryCache.getInstance(), compactAdView);
    }

    protected CompactAdPresenter(AppConfig config, CategoryCache categoryCache, AdPriceView adPriceView) {
        super(config, categoryCache, adPriceView);
        largeFontSize = 12;
        smallFontSize = 12;
        secondaryFontSize = 12;
    }
}

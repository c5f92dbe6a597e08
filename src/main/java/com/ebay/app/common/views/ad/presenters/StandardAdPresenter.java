/*
 * Sets up the shared AdPricePresenter with graded font sizes: 24 large, 18 small and 12 secondary.
 * It uses the AppConfig and CategoryCache singletons, and its full constructor is private, unlike
 * the compact variant's.
 */
package com.ebay.app.common.views.ad.presenters;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.views.ad.AdPricePresenter;
import com.ebay.app.common.views.ad.AdPriceView;

public class StandardAdPresenter extends AdPricePresenter {

    public StandardAdPresenter(AdPriceView standardAdView) {
        this(AppConfig.getInstance(), CategoryCache.getInstance(), standardAdView);
    }

    private StandardAdPresenter(AppConfig config, CategoryCache categoryCache, AdPriceView adPriceView) {
        super(config, categoryCache, adPriceView);
        largeFontSize = 24;
        smallFontSize = 18;
        secondaryFontSize = 12;
    }
}

/*
 * Reuses the ad price presenter for a payment-screen ad banner and only overrides its font sizes;
 * the public constructor supplies the app config and category cache singletons.
 */
package com.ebay.app.p2pPayments.views.payment;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.views.ad.AdPriceView;
import com.ebay.app.common.views.ad.AdPricePresenter;

public class PaymentAdBanner extends AdPricePresenter {

    public PaymentAdBanner(AdPriceView view) {
        this(AppConfig.getInstance(), CategoryCache.getInstance(), view);
    }

    private PaymentAdBanner(AppConfig appConfig, CategoryCache categoryRepo, AdPriceView view) {
        super(appConfig, categoryRepo, view);
        largeFontSize = 14;
        smallFontSize = 14;
        secondaryFontSize = 12;
    }
}

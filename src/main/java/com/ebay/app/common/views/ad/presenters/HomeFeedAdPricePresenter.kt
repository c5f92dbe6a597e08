/*
 * An ad price presenter that sets both font sizes to 14. Its only public constructor takes the
 * view and uses the shared AppConfig and category cache.
 */
package com.ebay.app.common.views.ad.presenters

import com.ebay.app.category.CategoryCache
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.views.ad.AdPricePresenter
import com.ebay.app.common.views.ad.AdPriceView

class HomeFeedAdPricePresenter private constructor(appConfig: AppConfig, categoryCache: CategoryCache, adPriceView: AdPriceView) : AdPricePresenter(appConfig, categoryCache, adPriceView) {

    init {
        // This runs after the base constructor, so these values replace any sizes it set.
        largeFontSize = 14
        smallFontSize = 14
    }

    /**
     * Uses the shared AppConfig and the cache returned by CategoryCache.getInstance.
     */
    constructor(adPriceView: AdPriceView) : this(AppConfig.getInstance(), CategoryCache.getInstance(), adPriceView)

}

package com.ebay.app.prebid.presenters

import com.ebay.app.sponsoredAd.views.CategoryLandingAdView

/**
 * The category landing ad slot; it shows its progress bar while the ad loads.
 */
class CategoryLandingAdPresenter(view: CategoryLandingAdView) : SponsoredAdPresenter(view)

package com.ebay.app.home.models

import com.ebay.app.common.models.ad.Ad

/**
 * An organic ad card of the home feed.
 */
class SingleAdHomeScreenWidget(ad: Ad, nearEnd: Boolean, pageCount: Int) : HomeFeedAdWidget(ad, nearEnd, pageCount) {

    override fun getWidgetType(): WidgetType = WidgetType.SINGLE_AD_CARD
}

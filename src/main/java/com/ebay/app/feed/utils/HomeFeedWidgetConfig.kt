package com.ebay.app.feed.utils

import com.ebay.app.home.models.LandingScreenWidget
import com.ebay.app.home.models.LandingScreenWidget.WidgetType
import com.ebay.app.home.models.RecentSearchesWidget

/**
 * Picks the widget the home feed adds after an ad card: after every [adsPerWidget] ad cards, the
 * next section of the user's recent searches.
 */
open class HomeFeedWidgetConfig(private val adsPerWidget: Int = 10) {

    open fun getWidget(ids: HomeScreenWidgetIds): LandingScreenWidget? {
        val sections = ids.count(WidgetType.RECENT_SEARCH_CARD)
        val due = ids.last == WidgetType.SINGLE_AD_CARD && ids.count(WidgetType.SINGLE_AD_CARD) == adsPerWidget * (sections + 1)
        return if (due) RecentSearchesWidget(sections) else null
    }
}

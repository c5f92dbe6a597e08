package com.ebay.app.feed.utils

import com.ebay.app.home.models.LandingScreenWidget
import com.ebay.app.home.models.LandingScreenWidget.WidgetType

/**
 * The types of the widgets in the home feed, in their order.
 */
class HomeScreenWidgetIds private constructor(private val types: List<WidgetType>) {

    fun count(type: WidgetType) = types.count { it == type }

    val last: WidgetType?
        get() = types.lastOrNull()

    companion object {
        @JvmStatic
        fun of(widgets: List<LandingScreenWidget>) = HomeScreenWidgetIds(widgets.map { it.getWidgetType() })
    }
}

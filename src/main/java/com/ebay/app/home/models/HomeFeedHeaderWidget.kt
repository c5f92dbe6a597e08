package com.ebay.app.home.models

/**
 * A widget responsible for rendering the toolbar at the top of the home screen.
 */
class HomeFeedHeaderWidget : LandingScreenWidget() {

    /**
     * Holds no data, so it is ready to display as soon as it is built.
     */
    init { updateState(State.READY_TO_DISPLAY) }

    override fun getWidgetType(): WidgetType {
        return WidgetType.HOME_FEED_HEADER
    }
}

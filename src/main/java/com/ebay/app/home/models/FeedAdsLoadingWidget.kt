/*
 * A feed widget that stands for the loading state of grid ads. It is ready to display from
 * construction and has a shared default instance. Equality and hashing take in loading and count
 * as well as the base state.
 */
package com.ebay.app.home.models

/**
 * A widget responsible for showing a loader when the grid ads are loading.
 */
class FeedAdsLoadingWidget(val loading: Boolean = false, val count: Int = 0) : LandingScreenWidget() {

    companion object {
        /**
         * The shared instance uses the defaults, loading false and count 0.
         */
        private val instance : FeedAdsLoadingWidget = FeedAdsLoadingWidget()
        fun getInstance(): FeedAdsLoadingWidget {
            return instance
        }
    }

    /**
     * Marks each instance displayable as soon as it is built.
     */
    init { updateState(State.READY_TO_DISPLAY) }

    override fun getWidgetType(): WidgetType {
        return WidgetType.FEED_ADS_LOADING_CARD
    }

    override fun equals(other: Any?): Boolean {
        return other is FeedAdsLoadingWidget
                && super.equals(other as? FeedAdsLoadingWidget)
                && (other as? FeedAdsLoadingWidget)?.loading == loading
                && (other as? FeedAdsLoadingWidget)?.count == count
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Only count is scaled by 31; loading's hash is added unscaled.
        result = 31 * result + count.hashCode()
        result += loading.hashCode()
        return result
    }
}

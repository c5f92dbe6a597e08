package com.ebay.app.home.models

import android.content.Context
import com.ebay.app.events.LandingScreenWidgetWithState
import org.greenrobot.eventbus.EventBus

/**
 * A card of the home feed or of a landing screen. Its type picks the view holder (the ordinal is
 * the view type); its state tells the repositories whether it can be shown. Widgets of the same
 * type are equal unless a subclass compares more.
 */
abstract class LandingScreenWidget {

    /**
     * The order is fixed: LoadMoreAdapter picks the grid span by ordinal (0, 3, 4, 19, 24 and 25
     * span the full width, 1 is the single ad card).
     */
    enum class WidgetType {
        HOME_FEED_HEADER,
        SINGLE_AD_CARD,
        SPONSORED_AD_HOME_FEED,
        SPONSORED_AD_AFSN_HOME_FEED,
        FEED_ADS_LOADING_CARD,
        TRANSPARENT_CARD,
        FIND_CARS,
        POST_CARD,
        POST_NUDGE_CARD,
        BROWSE_CARD,
        HELP_DESK,
        SIGN_IN_CARD,
        UNREAD_MESSAGES_CARD,
        FAVORITES_CARD,
        GUMTREE_GALLERY_CARD,
        SAVED_SEARCHES_CARD,
        MOST_RECENT_SEARCH_CARD,
        CATEGORY_CARD,
        NEAR_LOCATION_CARD,
        RECENT_SEARCH_CARD,
        AD_PERFORMANCE_CARD,
        SPONSORED_AD_ABOVE_FOLD,
        SPONSORED_AD_BELOW_FOLD,
        CAR_TYPE,
        FEED_GALLERY_CARD,
        LOADING_CARD,
        SPONSORED_AD_CATEGORY_LANDING_DFP,
        SPONSORED_AD_CATEGORY_LANDING_PARTNERSHIP
    }

    enum class State {
        LOADING,
        READY_TO_DISPLAY,
        SKIP,
        ERROR
    }

    private var state = State.LOADING

    abstract fun getWidgetType(): WidgetType

    open fun getState(): State = state

    /**
     * Sets the state without telling anyone.
     */
    fun setState(state: State) {
        this.state = state
    }

    /**
     * Sets the state and, when it changed, posts it so the repositories can show or drop the widget.
     */
    fun updateState(state: State) {
        if (this.state != state) {
            this.state = state
            EventBus.getDefault().post(LandingScreenWidgetWithState(this, state))
        }
    }

    open fun getAnalyticsName(): String? = getWidgetType().name

    open fun onStart(context: Context?) {}

    open fun onStop(context: Context?) {}

    open fun onPause(context: Context?) {}

    open fun onDestroy(context: Context?) {}

    override fun equals(other: Any?): Boolean =
        other is LandingScreenWidget && other.getWidgetType() == getWidgetType()

    override fun hashCode(): Int = getWidgetType().hashCode()
}

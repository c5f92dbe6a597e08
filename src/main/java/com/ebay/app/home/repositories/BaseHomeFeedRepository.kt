package com.ebay.app.home.repositories

import android.content.Context
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.events.HomeFeedLandingWidgetEvent
import com.ebay.app.events.HomeFeedTapEvent
import com.ebay.app.events.HomeFeedWidgetEvent
import com.ebay.app.home.models.HomeScreenWidget
import com.ebay.app.home.models.LandingScreenWidget
import com.ebay.app.homeFeed.events.HideSingleWidgetEvent
import com.ebay.app.homeFeed.events.HideWidgetsBelowEvent
import com.ebay.app.homeFeed.events.WidgetsLoadedEvent
import org.greenrobot.eventbus.EventBus

/**
 * The widget source of the home screen adapter (LoadMoreAdapter): the feed of ads or the landing
 * cards. The adapter drives it through [prepare], [loadWidgets], [stopLoading] and [release]; the
 * repository answers on the event bus with the widgets to show, hide or drop.
 */
abstract class BaseHomeFeedRepository(appConfig: AppConfig, evtBus: EventBus) {

    @JvmField
    protected val config: AppConfig = appConfig

    @JvmField
    protected val eventBus: EventBus = evtBus

    protected val appConfig: AppConfig
        get() = config

    private val listeners = mutableSetOf<HomeFeedListener>()
    private var forceReload = false

    fun addListener(listener: HomeFeedListener?) {
        listener?.let { listeners.add(it) }
    }

    fun removeListener(listener: HomeFeedListener?) {
        listeners.remove(listener)
    }

    fun prepare(context: Context, reset: Boolean) {
        forceReload = reset
        onStart(context)
        reload(context, reset)
    }

    fun loadWidgets(context: Context) {
        onResume(context)
        onResume()
        refresh(context, forceReload)
    }

    fun stopLoading(context: Context) {
        onAttach(context)
        onStop(context)
    }

    fun release(context: Context) {
        onDetach(context)
        onDestroy(context)
    }

    fun onWidgetClicked(context: Context, widget: LandingScreenWidget) = openAdDetails(context, widget)

    open fun isLoadComplete() = isFeedEnded() || isAllReady()

    open fun isPagingEnabled() = false

    open fun loadNextPage() {}

    open fun onStart(context: Context) {
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    open fun onStop(context: Context) {}

    open fun onResume() {}

    open fun onDestroy(context: Context) {
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
    }

    open fun refresh(context: Context, forceReload: Boolean) {}

    open fun isFeedEnded() = false

    open fun hasReachedEnd() = false

    open fun fetchNativeSponsoredAds(context: Context, forceReload: Boolean) {}

    open fun openAdDetails(context: Context, widget: LandingScreenWidget) {}

    open fun reload(context: Context, resolved: Boolean) {}

    open fun onAttach(context: Context) {}

    open fun onResume(context: Context) {}

    open fun onDetach(context: Context) {}

    open fun addCta() {}

    open fun isDisplayable() = true

    open fun isAllReady() = false

    open fun onWidgetAdded(context: Context, widget: LandingScreenWidget) {}

    /** Shows the widget at the end of the list. */
    fun onWidgetAdded(widget: LandingScreenWidget) {
        eventBus.post(HomeFeedLandingWidgetEvent(widget))
    }

    /** Shows the widget at the end of the list once the list has finished its current layout. */
    fun onWidgetAppended(widget: LandingScreenWidget) {
        eventBus.post(HomeFeedLandingWidgetEvent(widget, true))
    }

    fun onWidgetReady(widget: LandingScreenWidget) = onWidgetAdded(widget)

    fun onWidgetHidden(widget: LandingScreenWidget) {
        eventBus.post(HideSingleWidgetEvent(widget))
    }

    fun onWidgetRemoved(widget: LandingScreenWidget) {
        eventBus.post(HideSingleWidgetEvent(widget))
    }

    fun onWidgetRemoved(widget: HomeScreenWidget) {
        eventBus.post(HomeFeedWidgetEvent(widget))
    }

    /** Hides the widget and every widget shown after it. */
    fun onWidgetChanged(widget: LandingScreenWidget) {
        eventBus.post(HideWidgetsBelowEvent(widget))
    }

    /** Tells the list that the current widgets are all announced. */
    fun notifyFeedChanged() {
        eventBus.post(WidgetsLoadedEvent())
        eventBus.post(HomeFeedTapEvent())
    }

    /** Forgets the screens listening to this feed. */
    fun clearFeed() {
        listeners.clear()
    }

    fun notifyNoNetwork(error: ApiError?) {
        listeners.toList().forEach { it.onNoNetwork(error) }
    }
}

/*
 * Keeps the ordered home feed widget list as a lazily created singleton, fed by the ads repository
 * and by EventBus events. A refresh rebuilds the list from the configured feed widgets, starts the
 * sponsored-ad fetch, which recomputes adListReady, and then requests ads, after which
 * HomeFeedAdListener calls back into this class. Organic ads reach the list one at a time through
 * insertAdWidget, or in bulk through handleAdList. The bulk path runs only when the
 * adListProcessor signal says the feed is not waiting on a sponsored-ad fetch. Paging keeps
 * pageCount and loadedPageIndices in step, and loading widgets at the tail are removed before ads
 * are appended.
 */
package com.ebay.app.home.repositories

import android.content.Context
import app.logging.AppLog
import com.ebay.app.abTesting.HomepageFeedAbTest
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.cache.sync.AdRepository.AdRepositoryListener
import com.ebay.app.common.config.AppConfig as DefaultAppConfig
import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.networking.ApiResultView as NetworkStatusCallback
import com.ebay.app.common.networking.NetworkUtil
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.events.HomeFeedErrorEvent
import com.ebay.app.events.HomeFeedFilterEvent
import com.ebay.app.events.HomeFeedPageEvent
import com.ebay.app.events.HomeFeedRetryEvent
import com.ebay.app.events.HomeFeedSearchEvent
import com.ebay.app.events.HomeFeedSwipeEvent
import com.ebay.app.events.HomeFeedWidgetTapEvent
import com.ebay.app.events.HomeFeedWidgetViewEvent
import com.ebay.app.events.LandingScreenWidgetWithState
import com.ebay.app.feed.utils.HomeScreenWidgetIds
import com.ebay.app.home.activities.HomeFeedAdDetailsActivity
import com.ebay.app.home.models.FeedAdsLoadingWidget
import com.ebay.app.home.models.SponsoredAdWidget as HomeFeedDisplayAdWidget
import com.ebay.app.home.models.SponsoredAdAfsnWidget as HomeFeedTextAdWidget
import com.ebay.app.home.models.LandingScreenWidget
import com.ebay.app.home.models.SingleAdHomeScreenWidget
import com.ebay.app.home.models.HomeScreenWidget as SponsoredAdHomeScreenWidget
import com.ebay.app.sponsoredAd.config.HomeFeedAdConfig
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.intentFor

/**
 * Fallback row count for the remote config threshold; getPrefetchThreshold doubles it, giving 10
 * when the key is absent.
 */
private const val CONFIG_DEFAULT = 5

class HomeFeedWidgetRepository private constructor(
    appConfig: DefaultAppConfig = DefaultAppConfig.getInstance(),
    evtBus: EventBus = EventBus.getDefault(),
    private val sponsoredAdConfig: HomeFeedAdConfig = SponsoredAdConfig.getInstance().getTreebayConfig(),
    private val abTestConfig: HomepageFeedAbTest = HomepageFeedAbTest(),
    internal val adsRepository: AdsRepository = AdsRepository.getInstance()
) : BaseHomeFeedRepository(appConfig = appConfig, evtBus = evtBus) {

    companion object {
        /**
         * The only way to build the repository, because the constructor is private; init registers
         * listeners with adsRepository once per instance.
         */
        val instance: HomeFeedWidgetRepository by lazy { HomeFeedWidgetRepository() }

        private val TAG = AppLog.tagFor(HomeFeedWidgetRepository::class.java)
    }

    /**
     * Set by a failure event with a non-empty list and cleared before every request in requestAds.
     */
    private var networkFailed: Boolean = false
    /**
     * Goes up once per new page in onStartLoadNextPageOfAd and down in rollbackPageCount, and is
     * reset to 0 on refresh and destroy; each new ad or end widget records its current value.
     */
    internal var pageCount = 0
    internal var loadingPage = false
    private var feedDisposable: Disposable? = null
    private var sponsoredAdsEnabled = abTestConfig.isAfshAdEnabled

    /**
     * Starts true when sponsored ads are off, because then there is no sponsored fetch to wait
     * for.
     */
    internal var adListReady = sponsoredAdsEnabled.not()
    /**
     * Page numbers already requested, so a repeated page event sends no second request.
     */
    private val loadedPageIndices: MutableList<Int> = mutableListOf()
    /**
     * Feed order as shown; HomeFeedAdListener reads and mutates this list directly.
     */
    internal val widgets = mutableListOf<LandingScreenWidget>()
    /**
     * Created on first access in init, with this repository passed to the listener.
     */
    private val networkStatusListenerLazy = lazy<NetworkStatusCallback> { HomeFeedNetworkStatusListener(this) }
    private val networkStatusListener: NetworkStatusCallback
        get() = networkStatusListenerLazy.value
    /**
     * Emits whether handleAdList should be blocked; with no live subscriber, an emitted value is
     * lost.
     */
    private val adListProcessor = PublishProcessor.create<Boolean>()
    private var adListener: AdRepositoryListener = createAdListener()

    /**
     * Registers both listeners, after which ad and network callbacks can arrive.
     */
    init {
        adsRepository.addAdUpdatedListener(adListener)
        adsRepository.addNetworkStatusListener(networkStatusListener)
    }

    /**
     * The true flag marks this loading widget as the end marker; removeLoadingWidgets clears it
     * together with the plain loading widgets.
     */
    internal fun addEndWidget() {
        FeedAdsLoadingWidget(true, pageCount).apply {
            widgets.add(this)
            onWidgetAdded(this)
        }
    }

    private fun addHomeFeedWidget() {
        // The config picks the next widget from the IDs already in the list; a null result adds
        // nothing.
        appConfig.homeFeedWidgetConfig
            .getWidget(HomeScreenWidgetIds.of(widgets))
            ?.let {
                widgets.add(it)
                onWidgetAdded(it)
            }
    }

    override fun onStart(context: Context) {
        super.onStart(context)
        widgets.forEach { it.onStart(context) }
    }

    override fun onStop(context: Context) {
        super.onStop(context)
        // Repository content is reset on every stop, and widgets are then told to stop.
        adsRepository.reset()
        widgets.forEach { it.onStop(context) }
    }

    override fun onResume() {
        // do nothing
    }

    override fun onDestroy(context: Context) {
        super.onDestroy(context)
        // Base cleanup runs first; widgets then get onDestroy before the list is cleared, the
        // subscription is disposed and paging returns to page 0.
        clearFeed()
        widgets.forEach { it.onDestroy(context) }
        widgets.clear()
        loadedPageIndices.clear()
        disposeProcessor()
        pageCount = 0
    }

    override fun refresh(context: Context, forceReload: Boolean) {
        // Rebuilds only when forced or when the list is empty; otherwise the existing widgets are
        // announced again unchanged.
        if (forceReload || widgets.isEmpty()) {
            adsRepository.resetContent()
            loadingPage = false
            loadedPageIndices.clear()
            pageCount = 0
            widgets.forEach { it.onDestroy(context) }
            widgets.clear()
            widgets.addAll(appConfig.homeScreenConfig.feedWidgets)
            notifyAllWidgetsShown()
            notifyFeedChanged()
            // The sponsored fetch runs before requestAds so adListReady is set before the ad list
            // is delivered and signalled.
            fetchNativeSponsoredAds(context, forceReload)
            requestAds(forceReload)
        } else {
            notifyAllWidgetsShown()
            notifyFeedChanged()
        }
    }

    /**
     * Also true while the shared loading widget instance is present in the list.
     */
    override fun isFeedEnded() = adsRepository.canLoadMore().not() || widgets.contains(FeedAdsLoadingWidget.getInstance())

    override fun hasReachedEnd() = adsRepository.canLoadMore().not() || widgets.contains(FeedAdsLoadingWidget.getInstance())

    override fun fetchNativeSponsoredAds(context: Context, forceReload: Boolean) {
        AppLog.debug(
            TAG,
            "HomeFeedWidgetRepository.fetchNativeSponsoredAds() with forceRefresh: $forceReload"
        )
        super.fetchNativeSponsoredAds(context, forceReload)

        val isLibertyOverriding = SponsoredAdConfig.getInstance().libertyConfig.isEnabled()
        val isHomeFeedEnabled = sponsoredAdConfig.isHomeFeedEnabled()
        // Example: with liberty off, sponsored ads on and home feed on, this is false, so the list
        // stays blocked until a native fetch event arrives; with liberty on, it is also false.
        adListReady = isLibertyOverriding.not() && (sponsoredAdsEnabled.not() || isHomeFeedEnabled.not())

        // The liberty branch wins; when neither branch matches, nothing is fetched and adListReady
        // is already true.
        when {
            isLibertyOverriding -> subscribeToSponsoredAds(context)
            sponsoredAdsEnabled && isHomeFeedEnabled ->
                sponsoredAdConfig.fetchHomeFeedAd(context, forceReload)
        }
    }

    override fun openAdDetails(context: Context, widget: LandingScreenWidget) {
        if (widget is SingleAdHomeScreenWidget) {
            // Index of the ad in cachedAds, or -1 when it is absent, passed inside the "args"
            // bundle.
            val position = AdsRepository.getInstance().cachedAds.indexOf(widget.ad)
            context.startActivity(
                context.intentFor<HomeFeedAdDetailsActivity>("args" to bundleOf("position" to position))
            )
        }
    }

    fun onScrolledNearEnd(visibleItemCount: Int, lastVisibleItem: Int) {
        // Returns early while at least visibleItemCount widgets remain after the last visible one:
        // with 30 widgets, the last visible at 20 and 8 visible, 8 <= 10, so nothing loads.
        if (visibleItemCount <= widgets.size - lastVisibleItem ||
            NetworkUtil.isConnected(CoreApplication.getInstance()).not() || networkFailed.not()
        ) {
            return
        }

        loadNextPageOfAd()
    }

    private fun notifyAllWidgetsShown() {
        widgets.forEach(::onWidgetAdded)
    }

    private fun addOrMoveWidget(widget: SponsoredAdHomeScreenWidget) {
        // An equal widget that is already listed is replaced at its first index, keeping its
        // position; a new one is appended. Both cases are announced as added.
        val index = widgets.indexOf(widget)
        if (index > -1) {
            widgets.remove(widget)
            widgets.add(index, widget)
        } else {
            widgets.add(widget)
        }
        onWidgetAdded(widget)
    }

    private fun filterOrganicAds(adList: List<Ad>): List<Ad> = adList.filter { it.isOrganicAd }

    /**
     * Example: with five widgets, the list counts as populated and handleAdList returns without
     * inserting.
     */
    private fun isFeedPopulated() = widgets.size > 4

    internal fun rollbackPageCount() {
        // Example: with pageCount 3 and page 2 loaded, page 2 is forgotten, pageCount becomes 2
        // and loadingPage becomes true, so the page can be requested again.
        if (pageCount > 0 && !loadingPage && loadedPageIndices.contains(pageCount - 1)) {
            loadedPageIndices.remove(--pageCount)
            loadingPage = true
        }
    }

    /**
     * Loads the home feed sponsored ads and hands the result to [HomeFeedAdCallback].
     */
    private fun subscribeToSponsoredAds(context: Context) {
        val origin = sponsoredAdConfig.getHomeFeedAd(context)
        SponsoredAdConfig.getInstance().homeFeedStrategy.load(origin).subscribe(HomeFeedAdCallback(this))
    }

    /**
     * Creates the widget matching the ad's provider, appends it to the feed
     * and then tries to add a home feed widget after it.
     * @param ad the ad to show
     * @param index position of the ad in the list of ads
     */
    internal fun insertAdWidget(ad: Ad, index: Int) {
        // Sponsored widgets keep the index they are given; organic ads use it only to compute
        // isNearEnd.
        val widget: LandingScreenWidget = when (ad.adProvider) {
            AdInterface.AdProvider.HOME_FEED_DISPLAY_AD -> HomeFeedDisplayAdWidget(ad, index, pageCount)
            AdInterface.AdProvider.HOME_FEED_TEXT_AD -> HomeFeedTextAdWidget(ad, index, pageCount)
            else -> SingleAdHomeScreenWidget(ad, isNearEnd(index), pageCount)
        }
        // Logs widgets.size because the widget is appended at the end, not placed at index.
        AppLog.debug(TAG, "Inserting ad: ${ad.adProvider}, at index: ${widgets.size}")
        widgets.add(widget)
        onWidgetAdded(widget)
        // A config widget is tried after every ad, so config widgets are interleaved with the ads.
        addHomeFeedWidget()
    }

    private fun filterCasAds(casAds: List<Ad>): List<Ad> {
        return if (abTestConfig.isOptionBEnabled) {
            // If this is enabled then we retrieve all Ads including the ones marked as 'isCASAd'
            casAds.toList()
        } else
            casAds.filterNot { ad -> ad.isCASAd }
    }

    private fun getPrefetchThreshold() =
        FirebaseRemoteConfigManager.getConfig().getInt("iRowCountThresholdForNextPageLoad", CONFIG_DEFAULT) * 2

    /**
     * Example: with a threshold of 10 and 25 ads, position 15 gives 25 >= 25, so it is near the
     * end; position 14 is not.
     */
    internal fun isNearEnd(position: Int) = position + getPrefetchThreshold() >= adsRepository.currentSize

    private fun requestAds(forceRefresh: Boolean) {
        networkFailed = false
        adsRepository.getAds(forceRefresh, true)
    }

    internal fun removeLoadingWidgets() {
        // Iterates a filtered copy, so removing from widgets does not disturb the loop; each
        // removed widget is announced as hidden.
        widgets.filterIsInstance<FeedAdsLoadingWidget>().forEach {
            widgets.remove(it)
            onWidgetHidden(it)
        }
    }

    private fun removeWidgetsMatching(widget: SponsoredAdHomeScreenWidget) {
        // Removes every equal widget, not only the first one.
        widgets.filter { it == widget }.forEach {
            widgets.remove(it)
            onWidgetRemoved(it as SponsoredAdHomeScreenWidget)
        }
    }

    /**
     * Requests the next page of ads and shows a loading indicator at the end of the feed
     */
    private fun loadNextPageOfAd() {
        // Calls the event handler directly, so the page check and request run at once.
        onStartLoadNextPageOfAd(HomeFeedPageEvent(pageCount))
        addLoadingWidget()
    }

    private fun addLoadingWidget() {
        // Announced through onWidgetAppended rather than onWidgetAdded.
        FeedAdsLoadingWidget(false, -2).apply {
            widgets.add(this)
            onWidgetAppended(this)
        }
    }

    internal fun disposeProcessor() {
        if (isProcessorDisposed().not()) {
            AppLog.debug(TAG, "HomeFeedWidgetRepository - disposing processor")
            feedDisposable?.dispose()
        }
    }

    /**
     * A null subscription counts as disposed.
     */
    private fun isProcessorDisposed() = feedDisposable?.isDisposed ?: true

    internal fun signalAdListAfterHomeFeedFetch() {
        AppLog.debug(TAG, "HomeFeedWidgetRepository.signalAdListAfterHomeFeedFetch()")
        // Emits true, meaning blocked, while a sponsored fetch is still pending.
        adListProcessor.onNext(adListReady.not())
    }

    internal fun signalAdListAfterNativeSponsoredAdFetch() {
        // If no subscription is live, nothing is emitted; the flag is read by the next
        // signalAdListAfterHomeFeedFetch instead.
        adListReady = true
        if (isProcessorDisposed().not()) {
            AppLog.debug(TAG, "HomeFeedWidgetRepository.signalAdListAfterNativeSponsoredAdFetch()")
            adListProcessor.onNext(false)
        }
    }

    private fun createAdListener(): AdRepositoryListener = HomeFeedAdListener(this)

    /**
     * Subscribes to the ad list signal, disposing any previous subscription first
     */
    internal fun subscribeToHandleAds() {
        // Disposing first keeps at most one live subscription to the processor.
        disposeProcessor()
        AppLog.debug(TAG, "HomeFeedWidgetRepository.subscribeToHandleAds()")
        feedDisposable = adListProcessor.subscribe { handleAdList(it) }
    }

    /**
     * Runs only when the signal is false and the list has at most four widgets. It first removes
     * loading widgets, then filters cached ads by the CAS rule and then keeps only organic ads.
     * adsRepository decides which of them to insert, an end widget follows when any organic ads
     * remain, and the subscription is disposed, so each subscribeToHandleAds yields at most one
     * insertion pass.
     */
    private fun handleAdList(blockHomeFeed: Boolean) {
        AppLog.debug(TAG, "HomeFeedWidgetRepository.handleAdList() has been entered into")
        if (blockHomeFeed || isFeedPopulated()) {
            AppLog.debug(TAG, "HomeFeedWidgetRepository.handleAdList(), blockHomeFeed: $blockHomeFeed")
            AppLog.debug(TAG, "HomeFeedWidgetRepository.handleAdList(), isFeedAlreadyPopulated(): ${isFeedPopulated()}")
            AppLog.debug(TAG, "HomeFeedWidgetRepository.handleAdList() is blocked")
            return
        }

        AppLog.debug(TAG, "HomeFeedWidgetRepository.handleAdList() can continue")
        removeLoadingWidgets()

        val casAds = adsRepository.cachedAds
        val organicAds = filterOrganicAds(filterCasAds(casAds))

        adsRepository.getAdsToInsert(organicAds).forEachIndexed { index, ad ->
            insertAdWidget(ad, index)
        }

        if (organicAds.isNotEmpty()) {
            addEndWidget()
        }
        disposeProcessor()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeScreenSponsoredAdShownEvent(event: HomeFeedWidgetViewEvent) {
        addOrMoveWidget(event.widget)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeScreenSponsoredAdHiddenEvent(event: HomeFeedWidgetTapEvent) {
        removeWidgetsMatching(event.widget)
    }

    /**
     * This handler and the next three all end in the same unblocking signal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNativeSponsoredAdsFetchInvalidParamsEvent(event: HomeFeedRetryEvent) {
        AppLog.debug(TAG, "HomeFeedWidgetRepository.NativeSponsoredAdsFetchInvalidParamsEvent is fired")
        signalAdListAfterNativeSponsoredAdFetch()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNativeSponsoredAdFetchSuccessEvent(event: HomeFeedSwipeEvent) {
        AppLog.debug(TAG, "HomeFeedWidgetRepository.NativeSponsoredAdFetchSuccessEvent is fired")
        signalAdListAfterNativeSponsoredAdFetch()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNativeSponsoredAdFetchFailedEvent(event: HomeFeedFilterEvent) {
        AppLog.debug(TAG, "HomeFeedWidgetRepository.NativeSponsoredAdFetchFailedEvent is fired")
        signalAdListAfterNativeSponsoredAdFetch()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNativeSponsoredAdControllerCapacityEvent(event: HomeFeedSearchEvent) {
        AppLog.debug(TAG, "HomeFeedWidgetRepository.NativeSponsoredAdControllerCapacityEvent is fired")
        signalAdListAfterNativeSponsoredAdFetch()
    }

    /**
     * With no thread mode, EventBus calls this handler on the thread that posted the event; an
     * empty-list failure leaves the flag unchanged.
     */
    @Subscribe
    fun onNetworkFailedWhileRetrievingFeed(event: HomeFeedErrorEvent) {
        if (event.isEmptyList.not()) {
            // Should only allow for the next page to be requested after a network failure occurs
            networkFailed = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartLoadNextPageOfAd(event: HomeFeedPageEvent) {
        // Example: two events for page 2 cause only one increment of pageCount and one request.
        if (loadedPageIndices.contains(event.page).not()) {
            loadedPageIndices.add(event.page)
            pageCount++
            requestAds(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWidgetStateChanged(event: LandingScreenWidgetWithState) {
        event.widget?.apply {
            // A widget that reports ERROR or SKIP is removed from the list and announced as
            // removed.
            if (getState() == LandingScreenWidget.State.ERROR || getState() == LandingScreenWidget.State.SKIP) {
                widgets.remove(this)
                onWidgetRemoved(this)
            }
        }
    }
}

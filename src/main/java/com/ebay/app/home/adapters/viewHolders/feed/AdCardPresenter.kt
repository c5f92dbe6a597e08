/*
 * Drives one home-feed ad card through the AdCardView interface, so the presenter holds no views
 * itself. bind must run first: it stores the ad and pushes picture, title, price, currency,
 * favorite state and badge to the view, queues a one-off page event and then hides the spinner.
 * onWatchlistChanged depends on that stored ad. It updates FavoritesRepository, logs an Apptentive
 * event and then redraws the favorite state from the repository, so the view shows what the
 * repository now holds.
 */
package com.ebay.app.home.adapters.viewHolders.feed

import android.content.Context
import android.os.Handler
import com.ebay.app.abTesting.HomepageFeedAbTest
import com.ebay.app.common.apptentive.ApptentiveTracker
import com.ebay.app.common.models.AdPicture
import com.ebay.app.common.models.AdPrice
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.favorites.repository.FavoritesRepository
import com.ebay.app.home.models.HomeFeedAdWidget

/**
 * Presenter for an ad card in the home feed.
 */
class AdCardPresenter(
    private val holder: AdCardView,
    private val apptentiveWrapper: ApptentiveTracker = ApptentiveTracker.getInstance(),
    private val homeFeedTest: HomepageFeedAbTest = HomepageFeedAbTest(),
    private val favoriteRepository: FavoritesRepository = FavoritesRepository.getInstance()
) {
    /**
     * Set by bind and read by onWatchlistChanged; while it is null, watchlist changes are ignored.
     */
    private var ad: Ad? = null

    /**
     * The steps write to the view independently; hideSpinner runs last, after the content has been
     * set.
     */
    fun bind(widget: HomeFeedAdWidget) {
        ad = widget.ad

        bindPicture(widget.ad)
        bindTitle(widget.ad)
        bindPrice(widget.ad)
        bindCurrency(widget.ad.price)
        bindFavoriteState(widget.ad)
        showAdBadge()
        dispatchWidgetEvent(widget)
        hideSpinner()
    }

    private fun bindPicture(ad: Ad) {
        // Only the first picture is used; an ad with no pictures makes no image call at all.
        val picture = ad.pictures.takeIf { !it.isEmpty() }?.get(0)
        picture?.let {
            // A local file path wins over any URL; the URL route is taken only when localPath is
            // null or empty.
            if (it.localPath.isNullOrEmpty()) bindImageFallback(ad, it.getImageUrl(ad)) else bindImage(ad, it.localPath)
        }
    }

    private fun bindImage(ad: Ad, imagePath: String?) {
        holder.loadImageFromPath(imagePath)
        holder.setImagePath(ad.id, imagePath)
    }

    private fun bindImageFallback(ad: Ad, fallbackImagePath: String?) {
        holder.loadImageFromUrl(fallbackImagePath)
        holder.setImageUrl(ad.id, fallbackImagePath)
    }

    // Jobs ads without an image fall back to the business logo.
    private fun AdPicture.getImageUrl(ad: Ad): String? {
        val papiImageUrl = papiImageUrl
        // A jobs ad with no papi URL, e.g. papiImageUrl "", yields the business logo URL; every
        // other ad returns papiImageUrl as is, even if it is empty.
        val jobsAd = ad.takeIf { it.isJobsAd() && papiImageUrl.isNullOrEmpty() }
        return if (jobsAd != null) jobsAd.jobListingBusinessLogoUrl else papiImageUrl
    }

    private fun bindTitle(ad: Ad) {
        holder.setTitle(ad.title)
    }

    private fun bindPrice(ad: Ad) {
        val priceValue = ad.price.priceValue
        // A null, empty or whitespace-only price hides the price field instead of showing a blank
        // value.
        if (priceValue.isNullOrBlank()) {
            holder.hidePrice()
        } else {
            holder.setPrice(ad.price.priceValue)
        }
    }

    private fun bindCurrency(price: AdPrice) {
        // Both symbols are hidden first so one left from an earlier bind cannot stay visible; a
        // null symbol leaves both hidden.
        holder.hideCurrencySymbolLeft()
        holder.hideCurrencySymbolRight()

        val symbol = price.currencySymbol
        if (symbol != null) {
            if (price.isCurrencySymbolOnLeft) {
                holder.showCurrencySymbolLeft(symbol)
            } else {
                holder.showCurrencySymbolRight(symbol)
            }
        }
    }

    private fun bindFavoriteState(ad: Ad) {
        // Uses the repository's contains operator, so the heart reflects stored favorites rather
        // than a flag on the ad.
        holder.setFavorite(ad in favoriteRepository)
        // CAS ads get the favorite button both hidden and disabled.
        holder.showFavoriteButton(ad.isNotCasAd())
        holder.setFavoriteButtonEnabled(ad.isNotCasAd())
    }

    private fun showAdBadge() {
        // The badge is shown only while the AFSH card variant of the A/B test is off; otherwise
        // this method makes no view call.
        if (isNotInTest) holder.showAdBadge()
    }

    private fun dispatchWidgetEvent(widget: HomeFeedAdWidget) {
        if (widget.shouldPostPageEvent) {
            // The flag is cleared before posting, so binding the same widget again does not post a
            // second page event.
            widget.shouldPostPageEvent = false
            // A no-argument Handler uses the calling thread's Looper, so this must run on a thread
            // that has one; the event is sent after bind returns.
            Handler().post(WidgetEventRunnable(widget))
        }
    }

    private fun hideSpinner() {
        holder.hideSpinner()
    }

    private fun Ad.isNotCasAd() = !isCASAd

    private val isNotInTest: Boolean
        get() = !homeFeedTest.isAfshCardEnabled

    fun onWatchlistChanged(isFavorite: Boolean) {
        ad?.let {
            // Adding also forces a repository refresh; removing does not.
            when {
                isFavorite -> {
                    favoriteRepository.addAd(it)
                    favoriteRepository.forceRefresh()
                    trackWatchlist("Watchlist_Add")
                }
                else -> {
                    favoriteRepository.deleteAd(it)
                    trackWatchlist("Watchlist_Delete")
                }
            }
            // Redraws from the repository after the change instead of trusting isFavorite.
            bindFavoriteState(it)
            holder.onFavoriteChanged()
        }
    }

    private fun trackWatchlist(event: String) {
        // The event name is sent with the view's Context to Apptentive.
        apptentiveWrapper.engage(holder.getContext(), event)
    }

    interface AdCardView {
        fun setTitle(title: String)
        fun loadImageFromPath(imagePath: String?)
        fun loadImageFromUrl(imageUrl: String?)
        fun setImagePath(adId: String, imagePath: String?)
        fun setImageUrl(adId: String, imageUrl: String?)
        fun showFavoriteButton(show: Boolean)
        fun setFavoriteButtonEnabled(enabled: Boolean)
        fun setFavorite(isFavorite: Boolean)
        fun showCurrencySymbolLeft(symbol: String?)
        fun showCurrencySymbolRight(symbol: String?)
        fun setPrice(price: String?)
        fun hideCurrencySymbolLeft()
        fun hidePrice()
        fun hideCurrencySymbolRight()
        fun showAdBadge()
        fun hideSpinner()
        fun onFavoriteChanged()
        fun getContext(): Context
    }
}

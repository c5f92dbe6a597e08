package com.ebay.app.home.repositories

import com.ebay.app.sponsoredAd.models.SponsoredAdLoader
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Ends the wait for the home feed's native sponsored ads: loaded or not, the feed may then show
 * its ad list.
 */
internal class HomeFeedAdCallback(
    private val repository: HomeFeedWidgetRepository
) : SingleObserver<SponsoredAdLoader> {

    override fun onSubscribe(d: Disposable) {}

    override fun onSuccess(loader: SponsoredAdLoader) {
        repository.signalAdListAfterNativeSponsoredAdFetch()
    }

    override fun onError(e: Throwable) {
        repository.signalAdListAfterNativeSponsoredAdFetch()
    }
}

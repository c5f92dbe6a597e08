package com.ebay.app.home.views.presenters

/**
 * Shows the home feed's empty state: when the feed could not be filled, the list collapses and a
 * message says whether the network or the load failed; a refresh or newly loaded ads bring the
 * list back.
 */
class HomeFeedPresenter(private val listener: PresenterListener) {

    interface PresenterListener {
        fun showNoInternet()
        fun showLoadFailed()
        fun hideNoAdsView()
        fun collapseFeedHeight()
        fun resetFeedHeight()
        fun showFab()
        fun hideFab()
    }

    fun update(networkFailed: Boolean) {
        listener.collapseFeedHeight()
        listener.hideFab()
        if (networkFailed) {
            listener.showNoInternet()
        } else {
            listener.showLoadFailed()
        }
    }

    fun refresh() {
        listener.hideNoAdsView()
        listener.resetFeedHeight()
        listener.showFab()
    }
}

package com.ebay.app.common.views.ad.presenters

import com.ebay.app.common.models.ad.Ad
import io.reactivex.functions.Consumer

internal class ClickHandlingConsumer(private val presenter: TitlePriceImageAdPresenter) : Consumer<Ad> {
    override fun accept(ad: Ad) {
        // Runs before observeOn, so it is not bound to the main thread.
        presenter.view.setClickHandling(ad)
    }
}

package com.ebay.app.common.views.ad.presenters

import com.ebay.app.common.models.ad.Ad
import android.os.Handler
import android.os.Looper
import io.reactivex.functions.Consumer

internal class ClickHandlingConsumer(private val presenter: TitlePriceImageAdPresenter) : Consumer<Ad> {
    override fun accept(ad: Ad) {
        // Runs before observeOn, so the view update is posted to the main thread.
        Handler(Looper.getMainLooper()).post { presenter.view.setClickHandling(ad) }
    }
}

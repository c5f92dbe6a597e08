/*
 * Passes each view model to the presenter's bindModel. The subscription follows observeOn, so this
 * runs on the main thread.
 */
package com.ebay.app.common.views.ad.presenters

import com.ebay.app.common.models.ad.AdSimpleViewModel
import io.reactivex.functions.Consumer

internal class ViewModelConsumer(private val presenter: TitlePriceImageAdPresenter) : Consumer<AdSimpleViewModel> {
    override fun accept(model: AdSimpleViewModel) {
        presenter.bindModel(model)
    }
}

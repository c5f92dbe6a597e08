/*
 * Wraps each loaded Ad in an AdSimpleViewModel so it can be bound to the view.
 */
package com.ebay.app.common.views.ad.presenters

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.AdSimpleViewModel
import io.reactivex.functions.Function

internal object AdSimpleViewModelMapper : Function<Ad, AdSimpleViewModel> {
    override fun apply(it: Ad): AdSimpleViewModel {
        return AdSimpleViewModel(it)
    }
}

/*
 * Loads the full ad for each conversation, for use by switchMapSingle. On failure it posts a reset
 * of the view to the main thread.
 */
package com.ebay.app.common.views.ad.presenters

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.messageBoxSdk.reactiveWrappers.AdDetailsStore
import com.belrevex.messageBox.models.Conversation as Conversation2
import io.reactivex.Single
import io.reactivex.functions.Function

internal class AdLoader(val presenter: TitlePriceImageAdPresenter) : Function<Conversation2, Single<Ad>> {

    override fun apply(conversation: Conversation2): Single<Ad> {
        // doOnError does not swallow the error. It still ends the outer stream, and ErrorLogger
        // then logs it.
        return AdDetailsStore().getAdDetails(conversation.ad.id)
                .doOnError(ErrorHandler(this))
    }
}

package com.ebay.app.postAd.views.attributes

import io.reactivex.functions.Consumer

/**
 * Leaving the title field starts the posting (for tracking) and shows what is wrong with the
 * title; entering it clears the error.
 */
internal class TitleFocusConsumer(private val presenter: PostAdTitlePresenter) : Consumer<Boolean> {
    override fun accept(hasFocus: Boolean) {
        if (hasFocus) {
            presenter.clearTitleError()
        } else {
            presenter.postValidationEvent()
            presenter.updateTitleError()
        }
    }
}

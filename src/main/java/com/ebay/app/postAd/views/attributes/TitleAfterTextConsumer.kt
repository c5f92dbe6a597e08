package com.ebay.app.postAd.views.attributes

import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import io.reactivex.functions.Consumer

/**
 * After the user changed the title: the post screen hears of it and the title is checked.
 */
internal class TitleAfterTextConsumer(private val presenter: PostAdTitlePresenter) : Consumer<TextViewAfterTextChangeEvent> {
    override fun accept(event: TextViewAfterTextChangeEvent) {
        presenter.postTitleUpdate()
        presenter.updateTitleError()
    }
}

package com.ebay.app.postAd.views.attributes

import io.reactivex.functions.Consumer

/**
 * Copies each change of the title field into the ad being posted.
 */
internal class TitleTextConsumer(private val presenter: PostAdTitlePresenter) : Consumer<CharSequence> {
    override fun accept(text: CharSequence) {
        presenter.updatePostingTitle()
    }
}

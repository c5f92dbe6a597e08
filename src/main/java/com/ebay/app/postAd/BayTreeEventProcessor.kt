/*
 * Forwards each post-ad outcome to the given presenter; with no presenter, events are dropped.
 */
package com.ebay.app.postAd

import com.ebay.app.postAd.transmission.PostAdOutcome

open class BayTreeEventProcessor(private val presenter: BayTreePresenter? = null) {
    open fun dispatchEvent(event: PostAdOutcome) {
        presenter?.handleEvent(event)
    }
}

package com.ebay.app.postAd.fragments.contactInfo.universal

import io.reactivex.b.g

/**
 * Stateless, so one shared instance serves every subscription that needs it.
 */
internal object IgnoreErrorConsumer : g<Throwable> {

    override fun accept(e: Throwable) {
        // Errors are ignored.
    }
}

/*
 * Error consumer that accepts any Throwable and does nothing with it.
 */
package com.ebay.app.postAd.fragments.contactInfo.universal

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {

    override fun accept(e: Throwable) {
    }
}

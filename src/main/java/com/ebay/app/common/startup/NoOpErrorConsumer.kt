/*
 * Error consumer that discards every throwable, null included, and does nothing.
 */
package com.ebay.app.common.startup

import io.reactivex.functions.Consumer

internal object NoOpErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) = Unit
}

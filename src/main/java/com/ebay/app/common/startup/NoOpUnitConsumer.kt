/*
 * Unit consumer that ignores each emitted value and does nothing.
 */
package com.ebay.app.common.startup

import io.reactivex.functions.Consumer

internal object NoOpUnitConsumer : Consumer<Unit> {
    override fun accept(t: Unit?) = Unit
}

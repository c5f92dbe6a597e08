package com.ebay.app.common.utils.extensions

/**
 * Wraps a click callback as a function that takes [Unit] and runs the callback.
 */
class ClicksLambda(private val onClick: () -> Unit) : (Unit) -> Unit {
    /**
     * The Unit argument is ignored, so a no-argument callback can be passed where a (Unit) -> Unit
     * consumer is expected.
     */
    override fun invoke(unit: Unit) = onClick()
}

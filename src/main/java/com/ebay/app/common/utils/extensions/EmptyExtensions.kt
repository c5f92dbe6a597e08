package com.ebay.app.common.utils.extensions

/**
 * Does nothing. Use it to show that a callback is deliberately not handled.
 */
fun doNothing() {}

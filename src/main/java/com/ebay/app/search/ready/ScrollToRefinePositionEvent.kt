/*
 * Mutable event holding a refine drawer position to scroll to.
 */
package com.ebay.app.search.ready

data class ScrollToRefinePositionEvent(var position: Int)

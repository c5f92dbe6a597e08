/*
 * Immutable value holding four integers, x, y, width and height, compared by value.
 */
package com.ebay.app.events

data class HomeFeedHeaderClickedEvent(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int
)

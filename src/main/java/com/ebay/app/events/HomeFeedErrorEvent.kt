/*
 * Immutable value holding two flags, networkFailed and isEmptyList, compared by value.
 */
package com.ebay.app.events

data class HomeFeedErrorEvent(
    val networkFailed: Boolean,
    val isEmptyList: Boolean
)

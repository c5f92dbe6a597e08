/*
 * Holds a single page number; a plain class, so instances compare by identity.
 */
package com.ebay.app.events

class HomeFeedPageEvent(val page: Int)

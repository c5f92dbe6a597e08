package com.ebay.app.postAd.events

/**
 * A date chosen for the attribute at attributePos: group, child and item positions hold year, month and day.
 */
class AttributeSelectedEvent(val viewId: Int, val attributePos: Int, val groupPosition: Int, val childPosition: Int, val itemPosition: Int)

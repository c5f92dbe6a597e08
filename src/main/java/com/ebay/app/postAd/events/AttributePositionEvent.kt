package com.ebay.app.postAd.events

/**
 * An option chosen for the attribute at attributePos in the attribute section with id viewId.
 */
class AttributePositionEvent(val viewId: Int, val attributePos: Int, val valuePos: Int)

package com.ebay.app.postAd.events

/**
 * A parent option (groupPosition) and its dependent child option (childPosition) chosen for the attribute at attributePos.
 */
class DependentEnumAttributeSelectedEvent(val viewId: Int, val attributePos: Int, val groupPosition: Int, val childPosition: Int)

/*
 * Pairs a LandingScreenWidget with a boolean flag that defaults to false.
 */
package com.ebay.app.events

import com.ebay.app.home.models.LandingScreenWidget

class HomeFeedLandingWidgetEvent(val widget: LandingScreenWidget, val flag: Boolean = false)

/*
 * Wraps one HomeScreenWidget; a plain class, so instances compare by identity.
 */
package com.ebay.app.events

import com.ebay.app.home.models.HomeScreenWidget

class HomeFeedWidgetEvent(val widget: HomeScreenWidget)

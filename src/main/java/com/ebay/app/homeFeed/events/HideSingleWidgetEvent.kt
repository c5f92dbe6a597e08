package com.ebay.app.homeFeed.events

import com.ebay.app.home.models.LandingScreenWidget

class HideSingleWidgetEvent(val widget: LandingScreenWidget)

/*
 * Adds an overridable enabled flag, false by default, to landing-screen widgets.
 */
package com.ebay.app.category.landing.widget

import com.ebay.app.home.models.LandingScreenWidget

abstract class BaseLandingWidget : LandingScreenWidget() {
    open val isEnabled = false
}

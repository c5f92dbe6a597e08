/*
 * Holds one on/off flag, enabled by default when not given.
 */
package com.ebay.app.myAds.tips

class FeatureToggle(val enabled: Boolean = true)

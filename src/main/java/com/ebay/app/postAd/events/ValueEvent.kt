package com.ebay.app.postAd.events

/**
 * A value (an address) entered by the user.
 */
class ValueEvent(val value: String?)

package com.ebay.app.p2pfunding.paypal

/**
 * The name some screens use for the PayPal payments configuration.
 */
typealias P2pPaymentConfig = PayPalConfig

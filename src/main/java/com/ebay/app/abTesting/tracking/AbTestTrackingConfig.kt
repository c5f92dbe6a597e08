package com.ebay.app.abTesting.tracking

/**
 * Settings of A/B test tracking; the app keeps the defaults.
 */
class AbTestTrackingConfig

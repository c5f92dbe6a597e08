package com.ebay.app.common.location.tracking

/**
 * Interface for tracking distance changes.
 */
interface DistanceTrackingListener {

    /**
     * Tracks a successful distance location change.
     */
    fun trackDistanceChangeSuccess()

    /**
     * Tracks the event of initiating a distance location change.
     */
    fun trackDistanceChangeBegin()
}

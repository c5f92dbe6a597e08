package com.ebay.app.cache.events;

/**
 * Posted when tracking is turned off; no trace is running any more.
 */
public class TrackingDisabledEvent {
}

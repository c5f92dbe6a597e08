package com.ebay.app.common.adDetails.events;

/**
 * Asks the ad page to open its share options.
 */
public class ShareAdEvent {
}

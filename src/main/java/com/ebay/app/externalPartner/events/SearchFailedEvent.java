package com.ebay.app.externalPartner.events;

/**
 * Posted (sticky) when a partner listings search fails.
 */
public class SearchFailedEvent {
}

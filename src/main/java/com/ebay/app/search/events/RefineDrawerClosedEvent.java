package com.ebay.app.search.events;

/**
 * Posted sticky when the refine drawer has closed.
 */
public class RefineDrawerClosedEvent {
}

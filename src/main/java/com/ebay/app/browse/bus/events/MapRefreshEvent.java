package com.ebay.app.browse.bus.events;

/**
 * Posted before the map view of the results opens.
 */
public class MapRefreshEvent {
}

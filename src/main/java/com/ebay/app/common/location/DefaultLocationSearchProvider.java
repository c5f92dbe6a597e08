package com.ebay.app.common.location;

/**
 * Finds them through the backend's location suggestions.
 */
public class DefaultLocationSearchProvider implements LocationSearchProvider {
}

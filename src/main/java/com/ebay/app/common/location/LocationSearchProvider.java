package com.ebay.app.common.location;

/**
 * Finds locations for a typed place name.
 */
public interface LocationSearchProvider {
}

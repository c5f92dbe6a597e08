/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.ebay.app.base;

public interface Marker {
}

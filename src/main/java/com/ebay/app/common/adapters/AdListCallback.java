/*
 * Callback interface whose single method signals that an ad list changed.
 */
package com.ebay.app.common.adapters;

public interface AdListCallback {
    void onAdListChanged();
}

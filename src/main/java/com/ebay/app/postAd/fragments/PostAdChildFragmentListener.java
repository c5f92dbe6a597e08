package com.ebay.app.postAd.fragments;

/**
 * Used by fragments to notify when something has changed
 */
public interface PostAdChildFragmentListener {
    /**
     * Receives the result of refreshLocationState. True means the location is valid.
     */
    void onLocationStateChanged(boolean locationSet);
}

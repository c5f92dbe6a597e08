package com.ebay.app.searchCore.state.events;

/**
 * A sticky request to run a search once the home screen is ready; the home screen removes it.
 */
public class PendingSearchEvent {
}

package com.ebay.app.features.pending.events;

/**
 * A sticky request to open browse once the app is ready; browse removes it when it opens.
 */
public class PendingBrowseEvent {
}

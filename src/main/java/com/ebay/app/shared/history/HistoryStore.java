package com.ebay.app.shared.history;

/**
 * Keeps what the user looked at, for the history screens.
 */
public interface HistoryStore {
}

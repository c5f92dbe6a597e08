package com.ebay.app.shared.history;

/**
 * Keeps the history in the app's preferences.
 */
public class DefaultHistoryStore implements HistoryStore {
}

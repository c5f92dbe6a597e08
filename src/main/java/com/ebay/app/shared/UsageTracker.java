package com.ebay.app.shared;

/**
 * Counts how the app is used, made by the app configuration.
 */
public class UsageTracker {
}

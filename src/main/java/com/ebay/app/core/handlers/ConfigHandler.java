package com.ebay.app.core.handlers;

/**
 * Receives configuration pushed to the app.
 */
public interface ConfigHandler {
}

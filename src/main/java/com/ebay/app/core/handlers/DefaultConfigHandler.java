package com.ebay.app.core.handlers;

/**
 * Keeps the configuration the app was built with.
 */
public class DefaultConfigHandler implements ConfigHandler {
}

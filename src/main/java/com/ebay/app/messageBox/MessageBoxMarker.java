package com.ebay.app.messageBox;

/**
 * Marker interface.
 */
public interface MessageBoxMarker {}

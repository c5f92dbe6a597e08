package com.ebay.app.shared;

/**
 * The app-wide preferences, made by the app configuration.
 */
public class AppPreferences {
}

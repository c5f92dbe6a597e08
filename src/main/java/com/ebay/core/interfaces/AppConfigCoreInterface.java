package com.ebay.core.interfaces;

/**
 * The app configuration as the core request code sees it.
 */
public interface AppConfigCoreInterface {
}

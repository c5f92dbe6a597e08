package com.ebay.app.common.startup;

/**
 * A task the splash screen runs before the app opens.
 */
public interface StartupTask {
}

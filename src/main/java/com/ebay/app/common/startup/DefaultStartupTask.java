package com.ebay.app.common.startup;

/**
 * Has nothing to do; the splash runs the app's own startup tasks.
 */
public class DefaultStartupTask implements StartupTask {
}

/*
 * Sets the startup order. The instance is assigned in every process. Unless isNonMainProcess() is
 * true, first launch is tracked, applyMemoryFix runs before CoreApplication.onCreate, and
 * parseVersionInfo runs after it.
 */
package com.ebay.app.common.utils

abstract class AppBase : CoreApplication() {
    private val startupTasks = FirstLaunchTracker()

    final override fun onCreate() {
        instance = this
        if (!isNonMainProcess()) {
            startupTasks.trackFirstLaunch()
            applyMemoryFix()
            super.onCreate()
            parseVersionInfo()
        }
    }

    /**
     * To be implemented by child classes for custom initialization.
     */
    abstract fun parseVersionInfo()
    abstract fun applyMemoryFix()

}

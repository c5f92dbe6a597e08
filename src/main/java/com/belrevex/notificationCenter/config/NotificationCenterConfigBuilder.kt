/*
 * Assembles a NotificationCenterConfig from mutable defaults that callers may override through
 * setters before calling build(). The setters can be called in any order and any number of times,
 * and only the last value set for each field is used.
 */
package com.belrevex.notificationCenter.config

import com.belrevex.notificationCenter.entity.DateLocation

class NotificationCenterConfigBuilder {
    /**
     * Defaults when no setter is called: date at END, actions off, welcome notification shown and
     * deletion allowed.
     */
    private var dateLocation: DateLocation = DateLocation.END
    private var supportActions: Boolean = false
    private var showWelcomeNotification: Boolean = true
    private var deletionEnabled: Boolean = true

    fun setDateLocation(dateLocation: DateLocation) {
        this.dateLocation = dateLocation
    }

    fun setDeletionEnabled(deletionEnabled: Boolean) {
        this.deletionEnabled = deletionEnabled
    }

    fun setShowWelcomeNotification(showWelcomeNotification: Boolean) {
        this.showWelcomeNotification = showWelcomeNotification
    }

    fun setSupportActions(supportActions: Boolean) {
        this.supportActions = supportActions
    }

    /**
     * Each call makes a fresh immutable snapshot, so setters called afterwards leave configs
     * already built unchanged.
     */
    fun build(): NotificationCenterConfig {
        return NotificationCenterConfig(
            dateLocation = dateLocation,
            supportActions = supportActions,
            showWelcomeNotification = showWelcomeNotification,
            deletionEnabled = deletionEnabled
        )
    }
}

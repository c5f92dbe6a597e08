package com.ebay.app.shared.notifications;

/**
 * Builds the app's system notifications.
 */
public interface NotificationHelper {

    /**
     * Builds them as the app's channels set them up.
     */
    class Default implements NotificationHelper {
    }
}

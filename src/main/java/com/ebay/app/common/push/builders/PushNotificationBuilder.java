package com.ebay.app.common.push.builders;

/**
 * The market's hook for building push notifications; the app builds them with the shared
 * NotificationFactory, so nothing is added here.
 */
public class PushNotificationBuilder {
}

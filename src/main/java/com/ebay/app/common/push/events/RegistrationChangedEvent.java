package com.ebay.app.common.push.events;

/**
 * Posted when the stored FCM registration id is stored or cleared.
 */
public class RegistrationChangedEvent {
}

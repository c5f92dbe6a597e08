package com.ebay.app.userAccount.registration.flow;

/**
 * Posted when a registration request is sent.
 */
public class RegistrationStartedEvent {
}

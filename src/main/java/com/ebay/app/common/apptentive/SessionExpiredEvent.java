package com.ebay.app.common.apptentive;

/**
 * Posted by {@link SessionTimeoutTask} when the session timer elapses.
 */
public class SessionExpiredEvent {
}

package com.ebay.app.common.apptentive;

/**
 * Where the 5-minute session event stands. Stored by ordinal, so the order stays.
 */
public enum ApptentiveEventState {
    PENDING,
    NOT_SENT,
    SENT
}

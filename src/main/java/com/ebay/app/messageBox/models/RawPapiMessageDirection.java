package com.ebay.app.messageBox.models;

/**
 * Who a PAPI chat message was written to.
 */
public enum RawPapiMessageDirection {
    TO_BUYER, TO_OWNER
}

package com.ebay.app.flagging.model;

/**
 * This defines the flag ad error event
 */
public class FlagAdReasonsErrorEvent {
}

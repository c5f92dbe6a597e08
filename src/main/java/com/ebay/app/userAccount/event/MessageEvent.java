/*
 * Carries one message string, set in the constructor and returned unchanged.
 */
package com.ebay.app.userAccount.event;

public class MessageEvent {
    private String message;
    public MessageEvent(String message) {
        this.message = message;
    }
    public String getMessage() {
        return message;
    }
}

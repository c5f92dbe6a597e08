/*
 * Event exposing a single error message string through a read-only getter.
 */
package com.ebay.app.featurePurchase.events;

public class ErrorMessageEvent {

    private String message;

    public String getMessage() {
        return message;
    }
}

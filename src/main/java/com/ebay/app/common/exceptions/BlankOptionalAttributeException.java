package com.ebay.app.common.exceptions;

/**
 * Thrown when an optional attribute has no selected option, so there is nothing to track.
 * Callers catch it and leave the attribute out.
 */
public class BlankOptionalAttributeException extends Exception {
    public BlankOptionalAttributeException() {
        super("The optional attribute has no selected option");
    }
}

package com.ebay.app.common.exceptions;

/**
 * Thrown by an adapter asked for a view type it has no holder for.
 */
public class UnsupportedViewTypeException extends RuntimeException {
    public UnsupportedViewTypeException(String message) {
        super(message);
    }
}

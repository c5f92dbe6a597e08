package com.ebay.app.common.exceptions;

/**
 * A reply of an endpoint that does not match what the client expects of it; only reported.
 */
public class ApiSpecificationException extends RuntimeException {
    public ApiSpecificationException(String endpoint, String message) {
        super(endpoint + ": " + message);
    }
}

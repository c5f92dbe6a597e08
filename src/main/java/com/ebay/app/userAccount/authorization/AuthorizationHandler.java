package com.ebay.app.userAccount.authorization;

/**
 * Decides what a signed-in user may do.
 */
public interface AuthorizationHandler {

    /**
     * Allows what the backend allows.
     */
    class Default implements AuthorizationHandler {
    }
}

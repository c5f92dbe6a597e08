/*
 * Payment state, with PENDING, CANCELLED and FULFILLED values, each paired with a lower case name.
 */
package com.ebay.app.p2pPayments.models;

public enum P2pState {
    PENDING("pending"),
    CANCELLED("cancelled"),
    FULFILLED("fulfilled");

    private final String name;

    P2pState(String name) {
        this.name = name;
    }

    /**
     * Matching ignores case, so "Fulfilled" gives FULFILLED. Null or unknown values throw
     * IllegalArgumentException.
     */
    public static P2pState fromString(String value) {
        if ("pending".equalsIgnoreCase(value)) {
            return PENDING;
        } else if ("cancelled".equalsIgnoreCase(value)) {
            return CANCELLED;
        } else if ("fulfilled".equalsIgnoreCase(value)) {
            return FULFILLED;
        }

        throw new IllegalArgumentException(value + " is not a valid Type");
    }

    public String getName() {
        return name;
    }
}

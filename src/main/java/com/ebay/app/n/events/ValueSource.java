/*
 * Declares a getValue accessor returning a String, without any stored state.
 */
package com.ebay.app.n.events;

public class ValueSource {

    public String getValue() {
        throw null;
    }
}

/*
 * Wraps one string, returned unchanged by getText, null if null was passed.
 */
package com.ebay.app.search.refine.state;

public class StringHolder {

    private String text;

    public StringHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

}

/*
 * Wraps a single boolean flag that is fixed when the object is constructed.
 */
package com.ebay.app.savedsearch.ui.stub;

public class FlagHolder {
    private boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}

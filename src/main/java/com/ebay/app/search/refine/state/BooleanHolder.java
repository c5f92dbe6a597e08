/*
 * Wraps one boolean flag as an object; it cannot be changed after construction.
 */
package com.ebay.app.search.refine.state;

public class BooleanHolder {

    private boolean enabled;

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

/*
 * Carries one boolean set at construction; with no setter, isEnabled always returns that value.
 */
package com.ebay.app.n.events;

/**
 * Event carrying an enabled state.
 */
public class ToggleEvent {

    private boolean enabled;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

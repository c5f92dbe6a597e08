package com.ebay.app.cache.events;

/**
 * Posted when the user picks an option in an option dialog.
 */
public class OptionSelectedEvent {
    private final int selectedIndex;

    public OptionSelectedEvent(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}

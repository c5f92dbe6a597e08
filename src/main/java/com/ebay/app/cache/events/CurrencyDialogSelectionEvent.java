package com.ebay.app.cache.events;

/**
 * Posted when the user picks a currency in the price's currency dialog, with its position.
 */
public class CurrencyDialogSelectionEvent {
    private final int position;

    public CurrencyDialogSelectionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}

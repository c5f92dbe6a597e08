package com.ebay.app.featurePurchase.events;

/**
 * Whether the user checked the price drop feature while posting.
 */
public class FeaturePurchaseEvent {

    private final boolean checked;

    public FeaturePurchaseEvent(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}

package com.ebay.app.common.models.ad.adTabs;

/**
 * Gives the analytics label of an ad-page partner tab; by default the label the slot carries, or
 * its text when it has none.
 */
public class AdSlotAnalyticsLabelProvider {

    public String getAnalyticsLabel(AdSlot slot) {
        if (slot == null) {
            return null;
        }
        String label = slot.getAnalyticsLabel();
        return label == null || label.isEmpty() ? slot.getLabelText() : label;
    }
}

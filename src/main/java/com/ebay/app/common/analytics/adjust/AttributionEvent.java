package com.ebay.app.common.analytics.adjust;

import com.adjust.sdk.AdjustAttribution;

/**
 * Posted on the EventBus when Adjust reports a new attribution.
 */
public class AttributionEvent {
    private final AdjustAttribution attribution;

    public AttributionEvent(AdjustAttribution attribution) {
        this.attribution = attribution;
    }

    public AdjustAttribution getAttribution() {
        return attribution;
    }
}

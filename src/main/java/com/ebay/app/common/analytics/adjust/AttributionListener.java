package com.ebay.app.common.analytics.adjust;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens for Adjust attribution changes.
 */
class AttributionListener implements OnAttributionChangedListener {
    final AdjustTracker adjustTracker;

    AttributionListener(AdjustTracker adjustTracker) {
        this.adjustTracker = adjustTracker;
    }

    /**
     * Invoked when a new attribution is detected
     * @param attribution the new attribution
     */
    @Override
    public void onAttributionChanged(AdjustAttribution attribution) {
        AttributionEvent event = new AttributionEvent(attribution);

        // Posted to the default EventBus before Adjust tracking, so subscribers receive it first.
        EventBus.getDefault().post(event);
        adjustTracker.trackAttributionChange(event);
    }
}

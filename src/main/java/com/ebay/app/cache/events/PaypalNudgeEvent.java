package com.ebay.app.cache.events;

import com.ebay.app.common.models.MyAdsPaypalNudge;

/**
 * Posted when the PayPal card on My Ads is shown.
 */
public class PaypalNudgeEvent {
    private final MyAdsPaypalNudge nudge;

    public PaypalNudgeEvent(MyAdsPaypalNudge nudge) {
        this.nudge = nudge;
    }
}

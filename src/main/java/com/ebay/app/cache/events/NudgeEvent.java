package com.ebay.app.cache.events;

import com.ebay.app.common.models.AdListNudge;

/**
 * Posted when a nudge card in an ad list is shown.
 */
public class NudgeEvent {
    private final AdListNudge nudge;

    public NudgeEvent(AdListNudge nudge) {
        this.nudge = nudge;
    }
}

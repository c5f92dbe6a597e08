package com.ebay.app.flagging.model;

import com.ebay.app.flagAds.models.FlagAdReason;

import java.util.List;

/**
 * This class defines the flag report reasons event
 */
public class FlagAdReasonsEvent {

    private final String adId;
    private final List<FlagAdReason> reasons;

    /**
     * Constructor that defines event as having ad id and list of flag reasons
     *
     * @param adid id of the ad the reasons belong to
     * @param reasons list of flag ad reasons
     */
    public FlagAdReasonsEvent(String adId, List<FlagAdReason> reasons) {
        this.adId = adId;
        // The list is kept by reference and may be null. The receiving dialog checks for null
        // before showing it.
        this.reasons = reasons;
    }

    /**
     * Return the list of flag ad reasons from this event
     *
     * @return list of flag ad reasons
     */
    public List<FlagAdReason> getReasons() {
        return reasons;
    }
}

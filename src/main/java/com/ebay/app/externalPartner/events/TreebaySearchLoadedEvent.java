/*
 * Carries the partner ads from a finished search to EventBus subscribers, storing the list
 * reference it was given.
 */
package com.ebay.app.externalPartner.events;

import com.ebay.app.externalPartner.models.TreebayAd;

import java.util.List;

public class TreebaySearchLoadedEvent {

    private List<TreebayAd> ads;

    public TreebaySearchLoadedEvent(List<TreebayAd> ads){
        this.ads = ads;
    }

    public List<TreebayAd> getAds(){
        return ads;
    }
}

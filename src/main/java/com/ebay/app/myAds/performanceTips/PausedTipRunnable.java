/*
 * Unpauses the ad directly: it tracks the event, asks MyAdsRepository to flip the ad's active
 * state, then posts an event for the seller ad page.
 */
package com.ebay.app.myAds.performanceTips;

import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.events.AdPageTextEvent;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import org.greenrobot.eventbus.EventBus;

class PausedTipRunnable implements Runnable {

    final PausedTip tip;

    PausedTipRunnable(PausedTip tip) {
        this.tip = tip;
    }

    @Override
    public void run() {
        tip.trackEvent("ActivateAdBegin", "PerformanceTip=AdIsPaused");

        MyAdsRepository.getInstance().toggleActive(tip.ad);
        // Posted as sticky, so a subscriber that registers later still gets the latest
        // AdPageTextEvent.
        EventBus.getDefault().postSticky(new AdPageTextEvent(tip.ad, PageType.SELLER_VIP));
    }
}

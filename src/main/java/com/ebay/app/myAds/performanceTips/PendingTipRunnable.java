/*
 * Activates a pending ad: it tracks the event, then toggles its active state through
 * MyAdsRepository.
 */
package com.ebay.app.myAds.performanceTips;

import com.ebay.app.myAds.repositories.MyAdsRepository;

class PendingTipRunnable implements Runnable {
    
    final PendingTip tip;

    PendingTipRunnable(PendingTip tip) {
        this.tip = tip;
    }

    @Override
    public void run() {
        tip.trackEvent("ActivateAdBegin", "PerformanceTip=AdIsPending");

        MyAdsRepository.getInstance().toggleActive(tip.ad);
    }
}

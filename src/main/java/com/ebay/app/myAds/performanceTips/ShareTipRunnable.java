/*
 * Starts sharing by tracking the event, then posting a plain ShareAdEvent on the default EventBus
 * for whichever subscriber handles sharing.
 */
package com.ebay.app.myAds.performanceTips;

import com.ebay.app.common.adDetails.events.ShareAdEvent;
import org.greenrobot.eventbus.EventBus;

class ShareTipRunnable implements Runnable {

    final ShareTip tip;

    ShareTipRunnable(ShareTip tip) {
        this.tip = tip;
    }

    @Override
    public void run() {
        tip.trackEvent("ShareAdBegin", "PerformanceTip=ShareAdTip");
        EventBus.getDefault().post(new ShareAdEvent());
    }
}

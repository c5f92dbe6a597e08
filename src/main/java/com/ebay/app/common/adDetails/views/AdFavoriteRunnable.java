/*
 * Runs on the thread that AdDetailsFooterClickListener starts. It checks whether that listener's
 * ad is flagged and posts the result, together with the ad, as an AdFlagStateEvent on the default
 * EventBus.
 */
package com.ebay.app.common.adDetails.views;

import com.ebay.app.common.adDetails.events.AdFlagStateEvent;
import com.ebay.app.flagging.FlagAdManager;

import org.greenrobot.eventbus.EventBus;

class AdFavoriteRunnable implements Runnable {

    final AdDetailsFooterClickListener footer;

    AdFavoriteRunnable(AdDetailsFooterClickListener footer) {
        this.footer = footer;
    }

    @Override
    public void run() {
        FlagAdManager flagManager = new FlagAdManager();
        boolean selected = flagManager.isFlagged(footer.ad.getId());
        EventBus.getDefault().post(new AdFlagStateEvent(selected, footer.ad));
    }
}

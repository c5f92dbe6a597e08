package com.ebay.app.adinterest;

import com.ebay.app.common.models.ad.Ad;

/**
 * Interface to be implemented in order to notify on ad dwell time.
 */
public interface AdDwellListener {
    /**
     * Called when an ad has been viewed for long enough to constitute a dwell time.
     *
     * @param adWhichIsInFrontOfTheUserForALongTime Ad which was in front of the user for a long time.
     */
    void onDwellElapsed(Ad adWhichIsInFrontOfTheUserForALongTime);
}

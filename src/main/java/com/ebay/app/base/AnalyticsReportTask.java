package com.ebay.app.base;

import android.os.Bundle;

import com.ebay.app.common.models.AdList;

/**
 * Runnable for the delayed loading and reporting of a saved AdList.
 */
class AnalyticsReportTask implements Runnable {
    /**
     * The bundle is read only when the task runs. A missing "adList" entry means nothing is
     * reported.
     */
    final BaseAdListFragment owner;
    final Bundle savedState;

    AnalyticsReportTask(BaseAdListFragment owner, Bundle savedState) {
        this.owner = owner;
        this.savedState = savedState;
    }

    @Override
    public void run() {
        // Load the saved AdList
        AdList list = savedState.getParcelable("adList");
        // And report it
        if (list != null) {
            owner.reportAdListPageViewToGoogleAnalytics(list);
        }
    }
}

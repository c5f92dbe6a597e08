package com.ebay.app.flagging;

import com.ebay.app.common.utils.ApiCallback;
import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.flagging.cache.FlaggedAdsStore;
import com.ebay.app.flagAds.models.raw.RawFlagAdBody;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This class defines the methods required for managing user flagged ads.
 */
public class FlagAdManager {

    private EbayApiService flagService;
    /**
     * One worker thread, so mark and unmark tasks run in the order they were queued. The order
     * holds only within one manager instance.
     */
    private ExecutorService executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * Default constructor creates FlagAdManager Object
     */
    public FlagAdManager() {
        this(ApiServiceImpl.getDefaultInstance());
    }

    // Runs an async task to store in local datastore
    private void markFlagged(String adId) {
        // Queued before the request is sent, so isFlagged can report the ad as flagged while the
        // request is in flight.
        executor.execute(new MarkFlaggedTask(this, adId));
    }

    /**
     * Package-private so FlagAdCallback can undo the local flag when the request fails.
     */
    final void unmarkFlagged(String adId) {
        executor.execute(new UnmarkFlaggedTask(this, adId));
    }

    private FlagAdManager(EbayApiService flagService) {
        this.flagService = flagService;
    }

    /**
     * Checks whether the ad identified by the id string has been previously flagged
     *
     * @param adId The the unique identifier of the ad to be checked
     * @return A boolean value identifying whether the ad has been flagged
     *
     */
    public boolean isFlagged(String adId) {
        // Queries on the calling thread, while mark and unmark run on the executor.
        FlaggedAdsStore flaggedAdsStore = new FlaggedAdsStore();
        return flaggedAdsStore.isFlagStored(adId);
    }

    /**
     * This method saves a flag locally, then calls the Flag Ad endpoint.  It also registers a callback
     * for handling the response from the server
     *
     * @param adId The the unique identifier of the ad to be flagged
     * @param reason The reason for flagging the ad
     * @param comment A user comment relevant to the flagged ad
     * @param email The email address to send the flag notice too
     * @param listener The callback method that handles the failure/success response
     */
    public void flagAd(String adId, String reason, String comment, String email,
                       final ApiCallback<Void> listener) {

        // save flag locally
        markFlagged(adId);

        // create body of call
        RawFlagAdBody postBody = new RawFlagAdBody(comment, reason, email);

        // call service to report ad and enqueue the call
        flagService.flagAd(adId, postBody).enqueue(new FlagAdCallback(this, listener, adId));
    }
}

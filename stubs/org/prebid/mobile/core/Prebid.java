// Stand-in for the old Prebid Mobile SDK (org.prebid.mobile.core), a header-bidding ad service that no
// registry serves in this version. No bidder answers: the request is handed back at once without bids.
package org.prebid.mobile.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Prebid {

    public interface OnAttachCompleteListener {
        void onAttachComplete(Object adObj);
    }

    public static void attachBidsWhenReady(final Object adObj, String adUnitCode,
                                           final OnAttachCompleteListener listener, int timeoutMs, Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAttachComplete(adObj);
            }
        });
    }

    public static void detachUsedBid(Object adObj) {
    }
}

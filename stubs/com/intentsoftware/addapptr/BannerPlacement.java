// Stand-in for AATKit (com.intentsoftware.addapptr), an ad mediation service that no registry serves.
// No ad network answers: every banner request completes without an ad.
package com.intentsoftware.addapptr;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class BannerPlacement {

    private final String name;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<BannerRequest> cancelled = new HashSet<>();

    BannerPlacement(String name, BannerConfiguration config) {
        this.name = name;
    }

    public void requestAd(final BannerRequest request, final BannerRequestCompletionListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled.remove(request)) {
                    listener.onRequestCompleted(null, new BannerRequestError("No fill for " + name));
                }
            }
        });
    }

    public void cancel(BannerRequest request) {
        cancelled.add(request);
    }
}

package com.ebay.app.sponsoredAd.models;

import com.ebay.app.common.models.AdInterface;
import com.ebay.app.sponsoredfeed.SponsoredAdFactory;

/**
 * A placeholder provider that never loads an ad. Any load attempt is reported to the caller as an
 * error.
 */
public class EmptySponsoredAdProvider extends BaseSponsoredAd {

    public EmptySponsoredAdProvider() {
        super(SponsoredAdFactory.INSTANCE.createEmptyParamData());
    }

    @Override
    public void startLoad(AdLoadCallback callback) {
        // The error is reported synchronously, so the callback must be ready before startLoad is
        // called. A null callback is ignored.
        if (callback != null) {
            callback.onError();
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public AdInterface.AdProvider getAdProvider() {
        // EMPTY lets callers tell this placeholder apart from a provider that actually loads ads.
        return AdInterface.AdProvider.EMPTY;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }
}

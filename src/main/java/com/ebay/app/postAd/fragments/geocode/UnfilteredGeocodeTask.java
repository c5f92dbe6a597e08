package com.ebay.app.postAd.fragments.geocode;

import android.content.Context;

import com.ebay.app.common.utils.ProgressIndicator;

/**
 * Forward geocoding by name has the risk of returning locations that are in a different country.
 * There are two ForwardGeocodeTask implementations - this one simply returns the first location
 * it resolves without checking the country.
 */
public class UnfilteredGeocodeTask extends ForwardGeocodeTask {

    public UnfilteredGeocodeTask(String query,
                                 Context context,
                                 GeocodeHandler handler,
                                 ProgressIndicator progress) {
        super(query, context, handler, progress);
    }

    /**
     * Without the filter, isInCurrentCountry is never called. The first of up to five results is
     * returned, even when it lies outside the current country.
     */
    @Override
    protected boolean filtersByCountry() {
        return false;
    }
}

/*
 * Acts as a placeholder entry in a list of search-result ads, carrying only the counts of local
 * and extended results. It reports its own provider type so list code can tell it apart from real
 * ads. It has no view item page, and its pause, resume and destroy hooks do nothing.
 */
package com.ebay.app.common.models;

import com.ebay.app.common.models.ad.Ad;

/**
 * This is a container class for showing extended search info in SERP.
 */
public class ExtendedSearchInfo extends Ad {

    private int mTotalLocalResults;
    private int mTotalExtendedResults;

    /**
     * Argument order matters: the extended count comes first, then the local count.
     */
    public ExtendedSearchInfo(int totalExtendedResults, int totalLocalResults) {
        mTotalExtendedResults = totalExtendedResults;
        mTotalLocalResults = totalLocalResults;
    }

    @Override
    public AdInterface.AdProvider getAdProvider() {
        return AdInterface.AdProvider.EXTENDED_SEARCH_INFO;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean hasVIP() {
        return false;
    }

    public int getTotalExtendedResults() {
        return mTotalExtendedResults;
    }

    public int getTotalLocalResults() {
        return mTotalLocalResults;
    }
}

/*
 * Ad entry that reserves a numbered slot for a partner ad in a list; the manager fills its id and
 * pictures from search results by matching position. Its index fixes which ad it shows, and
 * equality and hashing include that index.
 */
package com.ebay.app.externalPartner.models;

import com.ebay.app.common.models.ad.Ad;

public class TreebayAdPlaceholder extends Ad {

    private int index;
    /**
     * VIP starts as true and is cleared when the search fails.
     */
    private boolean vip = true;

    public TreebayAdPlaceholder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getTreebayId() {
        // Example: index 3 gives "treebay3".
        return "treebay" + index;
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isTreebayAd() {
        return true;
    }

    @Override
    public AdProvider getAdProvider() {
        return AdProvider.TREEBAY_AD;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {

    }

    public boolean hasVIP() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    @Override
    public boolean equals(final Object pO) {
        if (this == pO) {
            return true;
        }

        // The exact class match means subclasses never equal a placeholder. Equality also requires
        // the superclass fields to match.
        if (pO == null || TreebayAdPlaceholder.class != pO.getClass()) {
            return false;
        }

        if (!super.equals(pO)) {
            return false;
        }

        final TreebayAdPlaceholder that = (TreebayAdPlaceholder) pO;

        return index == that.index;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes the index into the superclass hash the same way equals compares it, so equal
        // placeholders hash alike.
        result = 31 * result + index;
        return result;
    }
}

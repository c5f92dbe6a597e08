package com.ebay.app.sponsoredAd.definitions.ads;

import com.ebay.app.common.models.ad.Ad;

import java.util.List;

/**
 * Base class for suppliers of monetisation ads. Subclasses implement
 * the abstract methods in order to build collections of suppliers for ads results
 */
public abstract class AdSupplier {

    public abstract boolean isAvailable();

    public abstract int getAdCount();

    public abstract int getPosition();

    public abstract Ad getAd();

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean isSponsorshipActive() { return false; };

    /**
     * The default ignores the list entirely and always answers false.
     */
    public boolean hasSponsoredAds(List<Ad> listOfAds) { return false; };
}

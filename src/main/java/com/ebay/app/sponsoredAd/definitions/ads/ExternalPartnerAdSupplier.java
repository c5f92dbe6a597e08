/*
 * Adapts a TreebayAdManager and TreebayRemoteConfig to the AdSupplier methods: the config supplies
 * the count and position numbers, and the manager supplies the placeholder ad and the availability
 * flag.
 */
package com.ebay.app.sponsoredAd.definitions.ads;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.externalPartner.TreebayAdManager;
import com.ebay.app.externalPartner.treebay.TreebayRemoteConfig;

public class ExternalPartnerAdSupplier extends AdSupplier {
    private TreebayRemoteConfig counts;

    private boolean useCache;

    private TreebayAdManager provider;

    public ExternalPartnerAdSupplier(boolean useCache, TreebayAdManager adManager, TreebayRemoteConfig config) {
        counts = config;
        this.useCache = useCache;
        provider = adManager;
    }

    @Override
    public int getAdCount() {
        // The ad count is read from the config's SRP start position value.
        return counts.getSrpStartPosition();
    }

    @Override
    public Ad getAd() {
        // The cache flag fixed at construction is passed on every request.
        return provider.obtainPlaceholder(useCache);
    }

    @Override
    public int getPosition() {
        return counts.getSrpOffset();
    }

    @Override
    public boolean isAvailable() {
        return provider.isActive();
    }
}

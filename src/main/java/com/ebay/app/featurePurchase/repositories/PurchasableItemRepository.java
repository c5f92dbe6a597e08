package com.ebay.app.featurePurchase.repositories;

import com.ebay.app.cache.sync.RemoteCache;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.PurchasableItemPackageMapper;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;
import com.ebay.app.featurePurchase.models.raw.RawPurchasableFeatureGroupList;
import com.ebay.app.featurePurchase.networking.apis.GetPurchasableFeaturesCallFactory;

/**
 * What can be bought for each ad (its features and listing types), fetched from the API and kept
 * per ad id. Listeners hear of each load.
 */
public class PurchasableItemRepository extends RemoteCache<PurchasableItemPackage, RawPurchasableFeatureGroupList> {

    private static PurchasableItemRepository instance;

    private final PurchasableItemPackageMapper mapper;
    private final GetPurchasableFeaturesCallFactory callFactory;

    public static synchronized PurchasableItemRepository getInstance() {
        if (instance == null) {
            instance = new PurchasableItemRepository(new PurchasableItemPackageMapper(), new GetPurchasableFeaturesCallFactory());
        }
        return instance;
    }

    protected PurchasableItemRepository(PurchasableItemPackageMapper mapper, GetPurchasableFeaturesCallFactory callFactory) {
        this.mapper = mapper;
        this.callFactory = callFactory;
    }

    @Override
    protected PurchasableItemPackage toModel(RawPurchasableFeatureGroupList rawValue) {
        return mapper.mapPackage(rawValue);
    }

    @Override
    protected PurchasableItemPackage sanitize(PurchasableItemPackage value) {
        return value != null ? value : new PurchasableItemPackage();
    }

    @Override
    protected boolean isExpiryEnabled() {
        return true;
    }

    /**
     * Loads the package of the ad, from the cache while it is fresh.
     */
    public void loadPackage(Ad ad) {
        final PurchasableItemSearchParameters parameters = new PurchasableItemSearchParameters("", "", ad.getId());
        load(ad.getId(), () -> callFactory.createCall(parameters));
    }

    public boolean hasPackage(String adId) {
        return adId != null && isCachedAndFresh(adId);
    }

    public PurchasableItemPackage getPackage(String adId) {
        return getCachedValue(adId);
    }

    /**
     * Forgets the package of the ad (after a purchase changed what it can buy).
     */
    public void clearPackage(String adId) {
        if (adId != null) {
            evict(adId);
        }
    }
}

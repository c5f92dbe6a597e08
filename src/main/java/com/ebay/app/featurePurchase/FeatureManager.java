/*
 * The process-wide entry point for finding which purchasable feature to offer for an ad.
 * requestFeatures first checks the app config switch and reports failure at once when feature
 * purchase is off. Otherwise it builds search parameters from the ad's category, id, negotiation
 * option and attributes, and asks the item cache to load them. The attached FeatureFetchCallback
 * later calls back into findChargeableFeature and then notifySuccess or notifyFailure. A null
 * callback is allowed; both notify methods then do nothing.
 */
package com.ebay.app.featurePurchase;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.repositories.PurchasableItemCache;
import com.ebay.app.featurePurchase.repositories.PurchasableItemListener;
import com.ebay.app.featurePurchase.repositories.PurchasableItemSearchParameters;

import java.util.List;

public class FeatureManager {

    public interface FeatureCallback {
        void onFeatureSelected(PurchasableFeature feature);
        void onFailure();
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization ensures it is created only once, even across threads.
     */
    private static class SingletonHolder {
        private static final FeatureManager INSTANCE = new FeatureManager();
    }

    private PurchasableItemCache repository;

    private FeatureManager() {
        this(PurchasableItemCache.Companion.getInstance());
    }

    /**
     * The protected constructor lets a subclass supply a different item cache in place of the
     * singleton.
     */
    protected FeatureManager(PurchasableItemCache repository) {
        this.repository = repository;
    }

    public static FeatureManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void requestFeatures(String adId, String categoryId, String negotiationOption, List<AttributeData> attributes, FeatureCallback cb)
    {
        if (!isFeatureEnabled()) {
            notifyFailure(cb);
            return;
        }

       PurchasableItemSearchParameters parameters = new PurchasableItemSearchParameters(
            categoryId, adId, "", negotiationOption, attributes
        );

        repository.load(parameters, true, createCallback(cb));
    }


    private PurchasableItemListener createCallback(FeatureCallback cb) {
        return new FeatureFetchCallback(this, cb);
    }

    final void notifyFailure(FeatureCallback cb) {
        if (cb != null) {
            cb.onFailure();
        }
    }

    final void notifySuccess(PurchasableFeature feature, FeatureCallback cb) {
        if (cb != null) {
            cb.onFeatureSelected(feature);
        }
    }

    /**
     * A new checker is created on each call, so it reads the AppConfig instance current at that
     * moment.
     */
    PurchasableFeature findChargeableFeature(List<PurchasableFeature> results) {
        return new FeatureSupportChecker().findFirstChargeable(results);
    }

    private boolean isFeatureEnabled() {
        return AppConfig.getInstance().isFeaturePurchaseEnabled();
    }
}

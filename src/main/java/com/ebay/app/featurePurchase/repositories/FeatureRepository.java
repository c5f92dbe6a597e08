/*
 * Relays package loading for ads: requests go to the shared PurchasableItemRepository, which this
 * object listens to from construction, and each load start, success or failure is forwarded to
 * every registered FeatureRepositoryListener. The getters read the cached package and hand back
 * only its feature or listing-type list. A single instance is built when the class loads, wired to
 * PurchasableItemRepository.getInstance().
 */
package com.ebay.app.featurePurchase.repositories;

import com.ebay.app.cache.sync.CacheListener;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;
import com.ebay.app.featurePurchase.models.PurchasableListingType;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The features and listing types each of the user's ads can buy, as the ad lists see them.
 */
public class FeatureRepository implements CacheListener<PurchasableItemPackage> {

    /**
     * Created eagerly, so loading this class also fetches the item repository's instance.
     */
    private static final FeatureRepository instance = new FeatureRepository(PurchasableItemRepository.getInstance());

    private final PurchasableItemRepository repository;
    /**
     * CopyOnWriteArraySet lets a listener add or remove itself during a callback without
     * ConcurrentModificationException, and registering the same listener twice keeps one copy.
     */
    private final Set<FeatureRepositoryListener> listeners = new CopyOnWriteArraySet<>();

    public static FeatureRepository getInstance() {
        return instance;
    }

    /**
     * Protected, so a subclass can supply another repository; the constructor registers this
     * object with it.
     */
    protected FeatureRepository(PurchasableItemRepository repository) {
        this.repository = repository;
        // Without this registration no load callback would reach the listeners.
        repository.addListener(this);
    }

    public void addListener(FeatureRepositoryListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FeatureRepositoryListener listener) {
        listeners.remove(listener);
    }

    public void requestFeatures(Ad ad) {
        repository.loadPackage(ad);
    }

    public boolean hasFeatures(String adId) {
        return repository.hasPackage(adId);
    }

    /**
     * Null until the features of the ad are loaded.
     */
    public List<PurchasableFeature> getFeatures(String adId) {
        PurchasableItemPackage itemPackage = repository.getPackage(adId);
        return itemPackage != null ? itemPackage.getFeatures() : null;
    }

    /**
     * Null until loaded, like getFeatures; once a package exists the list is never null, since the
     * package replaces null lists with empty ones.
     */
    public List<PurchasableListingType> getListingTypes(String adId) {
        PurchasableItemPackage itemPackage = repository.getPackage(adId);
        return itemPackage != null ? itemPackage.getListingTypes() : null;
    }

    @Override
    public void onLoaded(String adId, PurchasableItemPackage itemPackage) {
        // Passes the whole package, features and listing types together.
        for (FeatureRepositoryListener listener : listeners) {
            listener.onFeaturesLoaded(adId, itemPackage);
        }
    }

    @Override
    public void onLoadStarted(String adId) {
        for (FeatureRepositoryListener listener : listeners) {
            listener.onFeaturesLoading(adId);
        }
    }

    @Override
    public void onLoadFailed(String adId, ApiError error) {
        for (FeatureRepositoryListener listener : listeners) {
            listener.onFeaturesLoadFailed(adId, error);
        }
    }
}

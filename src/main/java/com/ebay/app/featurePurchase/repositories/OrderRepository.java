/*
 * Gives the order screens one shared view of each ad's purchasable package, and hands loads,
 * lookups and evictions by ad id to the package repository. The constructor registers this object
 * as that repository's cache listener. Each load start, success or failure the cache reports is
 * then passed on to this class's own listeners under the order-screen callback names. Listeners
 * sit in a copy-on-write set, so adding one twice has no effect, and one can be added or removed
 * while a notification loop runs.
 */
package com.ebay.app.featurePurchase.repositories;

import com.ebay.app.cache.sync.CacheListener;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The packages of the ads being ordered for, as the order screens see them.
 */
public class OrderRepository implements CacheListener<PurchasableItemPackage> {

    /**
     * Built eagerly when the class is first used, which also creates the shared package repository
     * and registers this instance on it.
     */
    private static final OrderRepository instance = new OrderRepository(PurchasableItemRepository.getInstance());

    private final PurchasableItemRepository repository;
    private final Set<OrderRepositoryListener> listeners = new CopyOnWriteArraySet<>();

    public static OrderRepository getInstance() {
        return instance;
    }

    protected OrderRepository(PurchasableItemRepository repository) {
        this.repository = repository;
        // Registering here means every load this repository reports also reaches the order
        // listeners, whoever started it.
        repository.addListener(this);
    }

    public void addListener(OrderRepositoryListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OrderRepositoryListener listener) {
        listeners.remove(listener);
    }

    /**
     * Loads the package of the ad; listeners hear of it.
     */
    public void addAd(Ad ad) {
        // No package is returned here; the outcome arrives through onLoadStarted, onLoaded or
        // onLoadFailed.
        repository.loadPackage(ad);
    }

    public boolean hasPackageForAd(String adId) {
        return repository.hasPackage(adId);
    }

    public PurchasableItemPackage getPackageForAd(String adId) {
        return repository.getPackage(adId);
    }

    public void removeCachedAd(String adId) {
        repository.clearPackage(adId);
    }

    @Override
    public void onLoaded(String adId, PurchasableItemPackage itemPackage) {
        for (OrderRepositoryListener listener : listeners) {
            listener.onPackageFetched(adId, itemPackage);
        }
    }

    @Override
    public void onLoadStarted(String adId) {
        for (OrderRepositoryListener listener : listeners) {
            listener.onPackageLoading(adId);
        }
    }

    @Override
    public void onLoadFailed(String adId, ApiError error) {
        for (OrderRepositoryListener listener : listeners) {
            listener.onPackageError(adId, error);
        }
    }
}

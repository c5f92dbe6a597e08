/*
 * Hands out one lazily built shared instance that reads the cached ads of the shared
 * MyAdsRepository and returns them without the ones still uploading. The first getInstance call
 * creates the instance, and every later call returns that same one.
 */
package com.ebay.app.myAds.repositories;

import com.ebay.app.cache.sync.AdRepository;
import com.ebay.app.common.models.ad.Ad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsProvider {
    private static AdsProvider instance;
    private final MyAdsRepository repository;
    private final Map<AdRepository.AdRepositoryListener, AdRepository.AdRepositoryListener> requestMap;

    AdsProvider(MyAdsRepository repository) {
        this.repository = repository;
        this.requestMap = new HashMap<>();
    }

    public static synchronized AdsProvider getInstance() {
        AdsProvider adsProvider;
        synchronized (AdsProvider.class) {
            if (instance == null) {
                instance = new AdsProvider(MyAdsRepository.getInstance());
            }
            adsProvider = instance;
        }
        return adsProvider;
    }

    /**
     * Builds a fresh list on each call, so callers can change the result without touching the
     * repository cache.
     */
    public List<Ad> getNonUploadingAds() {
        return filterUploading(this.repository.getCachedAds());
    }

    /**
     * Keeps the cache order, so for cached ads A (uploading), B and C the result is [B, C]; an
     * empty input gives an empty list.
     */
    private List<Ad> filterUploading(List<Ad> list) {
        List<Ad> arrayList = new ArrayList<>();
        for (Ad ad : list) {
            if (!ad.isUploading()) {
                arrayList.add(ad);
            }
        }
        return arrayList;
    }

    private AdsProvider() {
        this(MyAdsRepository.getInstance());
    }
}

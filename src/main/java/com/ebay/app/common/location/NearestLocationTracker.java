/*
 * Resolves device coordinates to the nearest location through the API, using the IdentityCache
 * load mechanism with keys of the form "latitude:longitude". Each loaded result passes through
 * sanitize. There, a null or root answer is turned into a usable location, and the result is saved
 * as the search location only while the user still has the default all-location selected. Outcomes
 * are posted on EventBus as a LocationHolder, which holds null on failure.
 */
package com.ebay.app.common.location;

import androidx.annotation.VisibleForTesting;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.cache.sync.IdentityCache;
import com.ebay.app.common.location.holder.LocationHolder;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.FormatUtils;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class NearestLocationTracker extends IdentityCache {

    private static NearestLocationTracker instance;
    /**
     * Guards lazy creation of the instance.
     */
    private static final Object lock = new Object();

    private LocationCache locationManager;

    /**
     * Starts as the cache root and changes only when applyLocation saves a resolved location.
     */
    private Location currentLocation;

    public static NearestLocationTracker getInstance() {
        synchronized(lock) {
            if (instance == null) {
                instance = new NearestLocationTracker();
            }
        }
        return instance;
    }

    /**
     * Package-visible, so NearestLocationCallable can build its call through this service.
     */
    final EbayApiService service;

    private NearestLocationTracker() {
        this(ApiServiceImpl.getDefaultInstance(), LocationCache.getInstance());
    }

    @VisibleForTesting
    NearestLocationTracker(EbayApiService apiService, LocationCache locationManager) {
        this.service = apiService;
        this.locationManager = locationManager;
        currentLocation = locationManager.getRoot();
    }

    private String cacheKey(double latitude, double longitude) {
        // Coordinates 51.5 and -0.12 give the key "51.5:-0.12", so identical coordinates share a
        // key.
        return String.valueOf(latitude) + ":" + String.valueOf(longitude);
    }

    protected void postResult(String id, Location item) {
        EventBus.getDefault().post(new LocationHolder(item));
    }

    @Override
    protected void notifyLoadFailed(String id, ApiError error) {
        // On failure, subscribers receive a holder with a null location and must handle that case.
        EventBus.getDefault().post(new LocationHolder(null));
    }

    @Override
    protected void notifyLoaded(String id, Object result) {
        postResult(id, (Location) result);
    }

    @Override
    protected Object sanitize(Object item) {
        return applyLocation((Location) item);
    }

    /**
     * A null API answer returns the root without saving anything. Otherwise the resolved location,
     * either the answer or a replacement from resolveLocation, is saved and recorded when
     * shouldUpdate allows it.
     */
    protected Location applyLocation(Location location) {
        Location resolvedLocation = resolveLocation(location);
        if (location == null) {
            return locationManager.getRoot();
        }
        if (shouldUpdate(resolvedLocation)) {
            locationManager.saveLocationIds(FormatUtils.splitToList(resolvedLocation.getId()));
            currentLocation = resolvedLocation;
        }

        return resolvedLocation;
    }

    private boolean shouldUpdate(Location resolvedLocation) {
        // Reads the first selected id. It returns true only when the resolved id is different and
        // that first id is the default all-location id, so with selection "A" and default "A",
        // resolving "B" saves "B". When the user has picked anything else, the selection is left
        // alone.
        String currentLocationId = locationManager.getSearchLocationIds().get(0);
        return !resolvedLocation.getId().equals(currentLocationId) && currentLocationId.equals(locationManager.getDefaultLocationId());
    }

    /**
     * A non-root answer is used as it is. A root answer with at least two children, whose first
     * child repeats the root id, gives the second child. Every other case gives the root.
     */
    private Location resolveLocation(Location location) {
        Location root = locationManager.getRoot();

        if(location != null) {
            if (!location.getId().equals(root.getId())) {
                return location;
            } else if (location.getChildren().size() > 1 && location.getChildren().get(0).getId().equals(root.getId())) {
                // The nearest location is the root and its first child is the root again, so use the next child.
                return location.getChildren().get(1);
            }
        }

        return root;
    }

    private Callable<retrofit2.Call<Location>> createCallable(double latitude, double longitude) {
        return new NearestLocationCallable(this, latitude, longitude);
    }

    /**
     * The load is keyed by the coordinates, with a callable that builds the API call when the base
     * cache needs it.
     */
    public void resolveNearest (double latitude, double longitude) {
        load(cacheKey(latitude, longitude), createCallable(latitude, longitude));
    }
}

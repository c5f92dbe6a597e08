/*
 * Caches the location tree and tracks the user's chosen search locations and search distance,
 * which are kept in StateUtils. The tree comes from the HierarchicalCache base, which is given a
 * JSON file store, a single-thread executor and a network fetcher. Callers look up locations by id
 * and save a new search selection, which is also recorded as recent and announced by a sticky
 * EventBus event. They also turn the selection into API request parameters and find nearby
 * locations by coordinates off the main thread. Base-class hooks rebuild the search index on data
 * updates and apply configured coordinate overrides when items change, while geolocation requests
 * use a FusedLocationHelper fetched on first use.
 */
package com.ebay.app.common.location;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pair;

import com.ebay.app.cache.sync.HierarchicalCache;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.holder.LocationPair;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.location.models.LocationSuggestionType;
import com.ebay.app.common.location.search.LocationSearchIndex;
import com.ebay.app.common.utils.ApiCallback;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.DbThreadGuard;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.FusedLocationHelper;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.search.models.SearchOrigin;
import com.google.android.gms.maps.model.LatLng;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.logging.AppLog;

public class LocationCache extends HierarchicalCache<Location> {

    /**
     * Returned by getLogTag and used by every GeolocationLogger message.
     */
    private static final String TAG = "h";

    private final AppConfig config;
    private final StateUtils state;
    /**
     * Rebuilt from the root in onDataUpdated, so searches see the current tree.
     */
    private final LocationSearchIndex repository;

    /** The singleton instance. */
    private static LocationCache instance;

    /**
     * Builds a parentless root with the configured all-location id and a localized name formatted
     * with the app name. The external name is empty and the coordinates are 0.0, 0.0, so
     * filterNearby skips it unless includeUnlocatable is set or a root override gives it
     * coordinates. fetchRoot returns a new one on each call.
     */
    public static final Location createAllLocation() {
        return new Location(null, AppConfig.getInstance().getAllLocationId(), String.format(CoreApplication.getInstance().getString(R.string.AllLocation), CoreApplication.getInstance().getString(R.string.app_name)), "", 0.0, 0.0);
    }

    /**
     * Resolved through getRootId, so a postcode root yields its parent's id when the parent has
     * one.
     */
    public static String getCurrentLocationId () {
        return getInstance().getRootId();
    }

    /** Executor client to interact with geolocation providers. */
    private FusedLocationHelper provider;

    /**
     * The geoCallback sends fixes on to NearestLocationTracker, while fallbackCallback only logs.
     */
    private GeolocationLogger geoCallback = new GeoLocationUpdateListener(this);

    private GeolocationLogger fallbackCallback = new GeoLocationFallbackListener(this);

    /**
     * Synchronized lazy creation. clear() sets the instance back to null, so the next call builds
     * a new cache, while references held elsewhere keep the old object.
     */
    public static synchronized LocationCache getInstance() {
        if (instance == null) {
            instance = new LocationCache();
        }
        return instance;
    }

    private LocationCache() {
        // No geolocation client is passed here; requestGeolocation and requestFallbackLocation
        // fetch FusedLocationHelper on first use.
        this(new LocationStore(), Executors.newSingleThreadExecutor(), AppConfig.getInstance(), null, new StateUtils(), new LocationNetworkFetcher(), LocationSearchIndex.getInstance());
    }

    @VisibleForTesting
    LocationCache(LocationStore store, Executor executor, AppConfig config, FusedLocationHelper geoClient, StateUtils state, LocationNetworkFetcher fetcher, LocationSearchIndex repository) {
        super(store, executor, fetcher);
        this.config = config;
        provider = geoClient;
        this.state = state;
        this.repository = repository;
    }

    /**
     * Names come back in the same order as getSearchLocationIds. With no stored selection, that
     * order is that of the default all-location id list.
     */
    private List<String> getLocationNames() {
        List<String> locationNames = new ArrayList<>();
        for (String id : getSearchLocationIds()) {
            Location location = getItem(id);
            locationNames.add(location.getName());
        }
        return locationNames;
    }

    /**
     * A null or empty id counts as numeric, so in applyLocationParams a missing locationId is
     * treated as postcode-only. For example, "123" and null give true, while "abc" gives false,
     * and so does a digit string too long for a long because parseLong throws on it.
     */
    private boolean isNumeric(String locationId) {
        if (TextUtils.isEmpty(locationId)) return true;
        try {
            Long.parseLong(locationId);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * A missing origin counts as a search results page (SRP) origin.
     */
    private boolean isSrpOrigin(String origin) {
        return origin == null || origin.equals(SearchOrigin.SRP.toString());
    }

    /**
     * Maps each recent id group from state to its locations, keeping the string paired with each
     * group and the order that state returns.
     */
    public List<Pair<List<Location>, String>> getLocationGroups() {
        List<Pair<List<String>, String>> idGroups = state.getRecentLocations();
        List<Pair<List<Location>, String>> locationGroups = new ArrayList<>();
        for (Pair<List<String>, String> locationIdGroup : idGroups) {
            Pair<List<Location>, String> locationGroup = new Pair<>(getItems(locationIdGroup.first), locationIdGroup.second);
            locationGroups.add(locationGroup);
        }
        return locationGroups;
    }

    /**
     * The location with this id, as {@link #getItem(String)}.
     */
    public Location getLocation(String id) {
        return getItem(id);
    }

    public Location getLocationById(String id) {
        return getItem(id);
    }

    public Location get(String id) {
        return getItem(id);
    }

    /**
     * The stored search location ids, as {@link #getSearchLocationIds()}.
     */
    public List<String> loadFromLocal() {
        return getSearchLocationIds();
    }

    public String getSearchDistance() {
        return state.getSearchDistance();
    }

    /**
     * The result goes to geoCallback, which starts nearest-location resolution when a fix arrives.
     */
    public void requestGeolocation() {
        if (provider == null) {
            provider = FusedLocationHelper.getInstance();
        }
        provider.requestLocation(null, geoCallback, false, false);
    }

    /**
     * Setting instance to null makes getInstance build a new cache after clearing.
     */
    @Override
    public void clear() {
        super.clear();
        instance = null;
    }

    public void saveLocation(@NonNull String searchDistance) {
        state.setSearchDistance(searchDistance);
    }

    @Override
    public String getRootId() {
        // For a postcode root whose parent has a non-null id, the parent's id is returned;
        // otherwise the root's own id is.
        return (getRoot().getLocationSuggestionType() == LocationSuggestionType.POSTCODE)
                ? (getRoot().getParent() != null && getRoot().getParent().getId() != null) ? ((Location) getRoot()).getParent().getId() : getRoot().getId()
                : getRoot().getId();
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void onDataUpdated() {
        repository.rebuildIndex(getRoot());
    }

    @Override
    protected boolean isCopyRequired() {
        // Whether the base cache copies data is taken from AppConfig.
        return config.isLocationCopyRequired();
    }

    /**
     * Same request as requestGeolocation, but the callback only logs and does not resolve a
     * nearest location.
     */
    public void requestFallbackLocation() {
        if (provider == null) {
            provider = FusedLocationHelper.getInstance();
        }
        provider.requestLocation(null, fallbackCallback, false, false);
    }

    public List<String> getSearchLocationIds() {
        List<String> result = state.getSearchLocationIds();
        // When state holds no ids or an empty list, the configured all-location id is split into a
        // list instead.
        return result == null || result.isEmpty() ? FormatUtils.splitToList(getDefaultLocationId()) : result;
    }

    @NonNull public String getLocationNamesSpaced() {
        return TextUtils.join(" ", getLocationNames());
    }

    @NonNull
    public List<Location> getLocations() {
        List<Location> currentLocations = getItems(getSearchLocationIds());

        // When none of the search ids produce an item, the item for the current root id is added
        // instead.
        if (currentLocations.isEmpty()) {
            // No search location is set, so fall back to the current location.
            currentLocations.add(getItem(getCurrentLocationId()));
        }


        return currentLocations;
    }

    public String getDefaultLocationId() {
        return config.getAllLocationId();
    }

    /**
     * With a single search location, a postcode selection or the default location is replaced by
     * its parent id, or by the default id when it has no parent. Any other case returns the search
     * ids joined by commas, so ids "10" and "20" give "10,20".
     */
    public String getSearchLocationParam() {
        if (config.usesSingleSearchLocation()) {
            // return the single operable location
            Location op = getLocations().get(0);
            String defaultLocation = getDefaultLocationId();
            if(op.getLocationSuggestionType() == LocationSuggestionType.POSTCODE
                    || op.getId().equals(defaultLocation)){
                return (op.getParentId() != null) ? op.getParentId() : defaultLocation;
            }
        }
        //return the list of multiple locations
        return TextUtils.join(",", getSearchLocationIds());
    }

    @NonNull public String getLocationNamesJoined() {
        return TextUtils.join(", ", getLocationNames());
    }

    @Override
    protected boolean isValid(Location data) {
        // The tree is valid only when the root has children and the first child has a non-empty
        // name and id; only that first child is checked.
        return data.getChildren().size() != 0
                && !TextUtils.isEmpty(data.getChildren().get(0).getName())
                && !TextUtils.isEmpty(data.getChildren().get(0).getId());
    }

    @NonNull
    @Override
    protected Location fetchRoot() {
        return createAllLocation();
    }

    public void saveLocationIds(@NonNull List<String> locationIds) {
        // Keeps the stored search distance while changing the ids.
        saveLocations(locationIds, state.getSearchDistance());
    }

    /**
     * Returns a list of the top nearby search-able locations, and performs ckecks internally to make sure that
     * it is not being run on the main thread.
     */
    public List<Location> findNearbyLocations(double latitude, double longitude) {
        // The guard enforces that this runs off the main thread, because it scans every cached
        // item.
        DbThreadGuard.checkNotOnMainThread();

        List<Location> locations = filterNearby(latitude, longitude, getItemsById().values(), false, null);

        // Returns at most the 10 nearest. subList is a view of the sorted list, not a copy.
        return (locations.size() < 10) ? locations : locations.subList(0, 10);
    }


    public Location findNearestLocation(double latitude, double longitude, int locationLevel) {
        DbThreadGuard.checkNotOnMainThread();

        List<Location> locations = filterNearby(latitude, longitude, getItemsById().values(), false, locationLevel);

        // Returns null when no location of that level has coordinates or passes the filters.
        return (locations.size() > 0) ? locations.get(0) : null;
    }

    private Double distanceSquared(Location loc, double latitude, double longitude) {
        // Squared difference in degrees, with latitude and longitude weighted equally, so it ranks
        // candidates rather than measuring real distance. The longitude gap takes the shorter way
        // round: for 179 and -179 the raw gap is 358, and min(358, 360 - 358) gives 2.
        return Math.pow((loc.getLatitude() - latitude), 2) + Math.pow(Math.min(Math.abs(loc.getLongitude() - longitude), Math.abs(360 - Math.abs(loc.getLongitude() - longitude))), 2);
    }

    /**
     * Sort the qualifying locations by their distance from the given point
     * @param includeUnlocatable also keep locations without coordinates
     * @param locationLevel if not null, only keep locations of this level
     */
    public List<Location> filterNearby(double latitude, double longitude, Collection<Location> locations, boolean includeUnlocatable, Integer locationLevel) {
        DbThreadGuard.checkNotOnMainThread();

        List<Pair<Double, Location>> sorted = new ArrayList<>();
        for (Location loc : locations) {
            // A location is skipped if the top-level restriction is on and it is not at tree depth
            // 1, if a level is given and does not match, or if its coordinates are exactly 0, 0
            // and unlocatable entries are not wanted.
            if ((config.restrictNearbyToTopLevel() && loc.getTreeDepth() != 1)
                    || (locationLevel != null && loc.getLocationLevel() != locationLevel)
                    || (loc.getLongitude() == 0 && loc.getLatitude() == 0 && !includeUnlocatable)) {
                continue;
            }
            sorted.add(new Pair<>(distanceSquared(loc, latitude, longitude), loc));
        }

        // Collections.sort is stable, so locations at equal distances keep the order of the input
        // collection.
        Collections.sort(sorted, new DistanceComparator(this));

        ArrayList<Location> toReturn = new ArrayList<>(sorted.size());
        for (int i = 0; i < sorted.size(); i++) {
            toReturn.add(sorted.get(i).second);
        }

        return toReturn;
    }

    public void saveLocations(@NonNull List<String> locationIds, String distance) {
        List<String> previousSearchLocations = getSearchLocationIds();
        // The previous ids include the default fallback, so reselecting the same list changes no
        // state, adds no recent entry and posts no event.
        if (previousSearchLocations.equals(locationIds)) {
            // Do nothing if the newly selected location is already selected
            return;
        }
        state.setSearchLocationIds(locationIds);
        // The list is recorded together with the distance passed in, not the stored one.
        state.addRecentLocation(locationIds, distance); // The selected locations are recent
        // Posted as sticky, so subscribers that register later still receive the latest change.
        // The new items come first and the previous items second.
        EventBus.getDefault().postSticky(new LocationPair(getItems(locationIds), getItems(previousSearchLocations)));
    }

    @Override
    protected void onItemsChanged() {
        // Each configured coordinate override is applied to its item, except the root, which is
        // only overridden when hasRootLocationOverride is set.
        for (Map.Entry<String, LatLng> entry : config.getLocationCoordinates().entrySet()) {
            Location item = getItem(entry.getKey());
            if (item != getRoot()) {
                item.overrideLatLongForLocation(entry.getValue().latitude, entry.getValue().longitude);
            }
        }

        if(config.hasRootLocationOverride()) {
            getRoot().overrideLatLongForLocation(config.getRootLatitude(), config.getRootLongitude());
        }
    }

    @Override
    protected void completeCallback(ApiCallback<Void> callback) {
        // With a single search location, the stored home and search locations are put into the
        // cache and success is reported at once instead of running the base completion.
        if (config.usesSingleSearchLocation()) {
            Location home = state.getHomeSearchLocation();
            Location srp = state.getSearchLocation();
            if (home != null) putItem(home);
            if (srp != null) putItem(srp);
            callback.onSuccess(null);
        } else {
            super.completeCallback(callback);
        }
    }

    /**
     * Apply location state to API request parameters if required.
     * @param params API request parameter set
     * @param withDistance requires that distance is copied to params if true
     */
    public void applyLocationParams(@NonNull Map<String, String> params, boolean withDistance) {
        // Changes params only with a single search location. Take a postcode selection "3000" and
        // no locationId or origin in params: locationId is removed, zipcode becomes "3000", and
        // distance is added if requested. A non-numeric locationId such as "abc" becomes the
        // zipcode whatever the origin. A numeric locationId with a non-SRP origin leaves params as
        // they are. A default-location selection puts its id into locationId.
        if(config.usesSingleSearchLocation()) {
            Location location = getLocations().get(0);
            String defaultLocation = LocationCache.getInstance().getDefaultLocationId();
            String origin = params.get("extension['origin']");
            String locationId = params.get("locationId");
            boolean isSrpOrigin = isSrpOrigin(origin);
            boolean isPostCodeOnly = isNumeric(locationId);
            if (location.getLocationSuggestionType() == LocationSuggestionType.POSTCODE && (isSrpOrigin || !isPostCodeOnly)) {
                params.remove("locationId");
                params.put("zipcode", isPostCodeOnly ? location.getId() : locationId);
                if (withDistance) {
                    params.put("distance", AppConfig.getInstance().createDistanceRangeMapper().toDistanceRange(LocationCache.getInstance().getSearchDistance()));
                }
            } else if (location.getId().equals(defaultLocation)) {
                params.put("locationId", location.getId());
            }
        }
    }

    /**
     * An inner class, so each instance belongs to a LocationCache, and subclasses call the outer
     * instance's super() in their constructors. Every outcome is only logged with TAG.
     */
    class GeolocationLogger implements FusedLocationHelper.LocationCallback {
        @Override
        public void onLocation(android.location.Location loc) {
            if (loc == null) {
                AppLog.warn(TAG, "No location found, will request before user searches.");
            } else {
                AppLog.warn(TAG, "Location found.");
            }
        }

        @Override
        public void onReturned() {
            AppLog.error(TAG, "geolocationError returned from Geolocation.");
        }

        @Override
        public void onDisabled() {
            AppLog.warn(TAG, "geolocationDisabled returned from Geolocation.");
        }

        @Override
        public void onTimeout() {
            AppLog.warn(TAG, "geolocationTooSlow returned from Geolocation.");
        }
    }
}

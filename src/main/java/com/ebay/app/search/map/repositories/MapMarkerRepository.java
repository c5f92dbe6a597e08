/*
 * Keeps map-marker counts for one MapSearchParameters value and publishes them on the default
 * EventBus. updateViewport turns the visible bounds into a geohash set, posts that set and any
 * cached markers at once, then runs a HistogramFetchTask on the executor. HistogramCallback feeds
 * the response into handleHistogram or postError. markerCache, keyed by area geohash, is shared
 * across these steps and trimmed to 10000 entries.
 */
package com.ebay.app.search.map.repositories;

import com.ebay.app.common.analytics.CrashlyticsTracker;
import com.ebay.app.common.exceptions.ApiSpecificationException;
import com.ebay.app.common.networking.PapiServiceFactory;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.search.map.geohash.GeohashCalculator;
import com.ebay.app.search.map.markers.model.ApiRequestHolder;
import com.ebay.app.search.map.markers.model.GeohashSetHolder;
import com.ebay.app.search.map.markers.model.MapAreaPlaceholder;
import com.ebay.app.search.map.markers.model.MapClusterPlaceholder;
import com.ebay.app.search.map.markers.model.MarkerSearchState;
import com.ebay.app.search.map.models.MapHistogram;
import com.ebay.app.search.map.models.MapMarker;
import com.ebay.app.search.map.models.MapSearchParameters;
import com.google.android.gms.maps.model.LatLng;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit2.Call;

public class MapMarkerRepository {
    /**
     * The map keeps insertion order, and a put on an existing key keeps that key's old position. A
     * refreshed area therefore stays where it was first added and is still evicted first.
     */
    private LinkedHashMap<String, MapMarker> markerCache = new LinkedHashMap<>();

    MapSearchParameters searchParameters;
    GeohashCalculator geohashHelper;
    PapiServiceFactory apiClient;
    private Executor executor;
    /**
     * Holds only the most recently enqueued histogram call; HistogramCallback clears it on
     * completion and cancelRequest clears it on cancel.
     */
    Call<MapHistogram> histogramCall;

    public MapMarkerRepository(MapSearchParameters parameters) {
        this(parameters, Executors.newSingleThreadExecutor(), new PapiServiceFactory(), new GeohashCalculator());
    }

    public MapMarkerRepository(MapSearchParameters parameters, Executor executor, PapiServiceFactory apiClient, GeohashCalculator geohashHelper) {
        this.searchParameters = parameters;
        this.executor = executor;
        this.apiClient = apiClient;
        this.geohashHelper = geohashHelper;
    }

    private void trimMarkerCache() {
        // Clear earlier cache entries
        while (markerCache.size() > 10000) {
            markerCache.remove(markerCache.entrySet().iterator().next().getKey());
        }
    }

    public void updateViewport(LatLng topLeft, LatLng bottomRight) {
        Set<String> geohashes = getGeohashes(topLeft, bottomRight, searchParameters.markerGeohashPrecision);
        postGeohashes(geohashes);
        publishCachedMarkers(geohashes);

        executor.execute(new HistogramFetchTask(this, topLeft, bottomRight, geohashes));
    }

    private void publishCachedMarkers(Set<String> geohashes) {
        for (String s : geohashes) {
            if (markerCache.containsKey(s)) {
                postMarker(markerCache.get(s));
            }
        }
    }

    private Set<String> getGeohashes(LatLng topLeft, LatLng bottomRight, int precision) {
        // The coordinates are mixed so that the helper receives the top-right and bottom-left
        // corners of the box rather than topLeft and bottomRight.
        return geohashHelper.geohashesInBounds(new LatLng(topLeft.latitude, bottomRight.longitude), new LatLng(bottomRight.latitude, topLeft.longitude), precision);
    }

    void handleHistogram(MapHistogram histogram, Set<String> geohashes) {
        Map<String, MapMarker> output = new HashMap<>();

        // A malformed response is logged and dropped, and nothing is cached or posted for this
        // viewport.
        if (histogram == null) {
            reportError("root element is null");
            return;
        }

        if (histogram.markers == null) {
            reportError("markers element is null");
            return;
        }

        // When two markers share an areaGeohash, the later one wins. Markers for areas outside the
        // requested set are neither cached nor posted.
        for (MapMarker mapMarker : histogram.markers) {
            output.put(mapMarker.areaGeohash, mapMarker);
        }

        // Every requested area gets a fresh marker. For a request of {a, b} whose response holds
        // only a, the marker for a is posted and b gets a marker with count 0.
        for (String s : geohashes) {
            MapMarker marker;
            if (output.containsKey(s)) {
                marker = output.get(s);
            } else {
                // Areas missing from the response get an empty marker
                marker = new MapMarker();
                marker.areaGeohash = s;
                marker.markerGeohash = s;
                marker.count = 0;
            }

            markerCache.put(marker.areaGeohash, marker);
            postMarker(marker);
        }

        // The trim runs once after the whole batch, so the map can exceed 10000 entries while the
        // loop runs.
        trimMarkerCache();
    }

    final void postLoadStarted() {
        EventBus.getDefault().post(new MapClusterPlaceholder());
    }

    final void postLoadFinished() {
        EventBus.getDefault().post(new MapAreaPlaceholder());
    }

    /**
     * This only logs to Crashlytics and does not throw, so the caller's early return is the only
     * change to the flow.
     */
    private void reportError(String errorMessage) {
        ApiSpecificationException exception = new ApiSpecificationException("mapHistogram", errorMessage);
        CrashlyticsTracker.INSTANCE.logException(exception);
    }

    void postError(ApiError error) {
        EventBus.getDefault().post(new ApiRequestHolder(error));
    }

    // Event Bus Helpers
    private void postMarker(final MapMarker marker) {
        EventBus.getDefault().post(new MarkerSearchState(searchParameters, marker));
    }

    private void postGeohashes(final Set<String> geohashes) {
        EventBus.getDefault().post(new GeohashSetHolder(geohashes));
    }

    /**
     * Only the latest stored call can be cancelled here; an overlapping earlier request that
     * histogramCall no longer holds cannot be reached.
     */
    public void cancelRequest() {
        if (histogramCall != null) {
            histogramCall.cancel();
            histogramCall = null;
        }
    }
}

package com.ebay.app.search.mapsearch.service;

import com.ebay.app.search.map.markers.model.GeohashSetHolder;
import com.ebay.app.search.map.markers.model.MarkerSearchState;
import com.ebay.app.search.map.models.MapSearchParameters;
import com.ebay.app.search.map.repositories.MapMarkerRepository;
import com.ebay.app.search.map.repositories.MapRepositoryManager;
import com.ebay.app.search.mapsearch.service.events.MapMarkerResultEvent;
import com.ebay.app.search.markers.events.FilterZoomEvent;
import com.google.android.gms.maps.model.LatLng;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Loads the markers of the visible map area through the marker repository of the search, and
 * hands what the repository posts on to the map screen while it is registered on the bus.
 */
public class MapSearchService {
    private MapMarkerRepository repository;

    /**
     * Loads the markers between the north-east and south-west corners of the map.
     */
    public void loadMarkers(MapSearchParameters parameters, LatLng northEast, LatLng southWest) {
        if (repository != null) {
            repository.cancelRequest();
        }
        repository = MapRepositoryManager.getInstance().getMarkerRepository(parameters);
        repository.updateViewport(new LatLng(northEast.latitude, southWest.longitude),
                new LatLng(southWest.latitude, northEast.longitude));
    }

    public void cancelRequests() {
        if (repository != null) {
            repository.cancelRequest();
        }
    }

    @Subscribe
    public void onEvent(MarkerSearchState state) {
        EventBus.getDefault().post(new MapMarkerResultEvent(state.getSearchParameters(), state.getMapMarker()));
    }

    @Subscribe
    public void onEvent(GeohashSetHolder geohashes) {
        EventBus.getDefault().post(new FilterZoomEvent(geohashes.getGeohashes()));
    }
}

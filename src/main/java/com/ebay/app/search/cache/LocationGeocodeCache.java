/*
 * Turns address strings into coordinates one request at a time and keeps the results in an
 * in-memory map. geocode either answers from the map straight away or starts an
 * UnfilteredGeocodeTask. The task reports back through onAddressFound or onGeocodeFailed. Both
 * callbacks notify the registered listeners and then clear geocodeTask and pendingLocation so that
 * a new request can start. While a task is outstanding, further geocode calls are dropped.
 */
package com.ebay.app.search.cache;

import android.content.Context;
import android.location.Address;

import com.ebay.app.postAd.fragments.geocode.GeocodeCallback;
import com.ebay.app.postAd.fragments.geocode.GeocodeHandler;
import com.ebay.app.postAd.fragments.geocode.UnfilteredGeocodeTask;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class LocationGeocodeCache implements GeocodeCallback {
    private static LocationGeocodeCache instance;
    private GeocodeHandler callback;
    private UnfilteredGeocodeTask geocodeTask;
    /**
     * Results keyed by the address string that was asked for; this class never removes an entry.
     */
    private HashMap<String, LatLng> locations = new HashMap<>();
    private Set<GeocodeListener> listeners = new HashSet<>();
    /**
     * The address of the current request; the callbacks use it as the map key and as the address
     * passed to listeners.
     */
    private String pendingLocation = null;

    public interface GeocodeListener {
        void onLocationError(String address);

        void onLocationResolved(String address, double latitude, double longitude);
    }

    /**
     * Wraps this instance in a GeocodeHandler, which is handed to every geocode task as its
     * callback.
     */
    protected LocationGeocodeCache() {
        this.callback = new GeocodeHandler(this);
    }

    public static LocationGeocodeCache getInstance() {
        if (instance == null) {
            instance = new LocationGeocodeCache();
        }
        return instance;
    }

    public void addListener(GeocodeListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(GeocodeListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * The Context is used only to build the task; a cache hit does not need it.
     */
    public void geocode(String address, Context context) {
        // A non-null task means a request is still running, so this call is dropped and no
        // listener hears of it.
        if (this.geocodeTask == null) {
            this.pendingLocation = address;
            // On a cache hit, listeners are notified synchronously and no task starts.
            if (this.locations.containsKey(address)) {
                notifyLocationResolved(address, this.locations.get(address).latitude, this.locations.get(address).longitude);
                return;
            }
            this.geocodeTask = new UnfilteredGeocodeTask(address, context, this.callback, null);
            this.geocodeTask.execute();
        }
    }

    @Override
    public void onAddressFound(Address address) {
        double latitude = address.getLatitude();
        double longitude = address.getLongitude();
        this.locations.put(this.pendingLocation, new LatLng(latitude, longitude));
        notifyLocationResolved(this.pendingLocation, latitude, longitude);
        // Clearing the task is what lets the next geocode call start a new request.
        this.geocodeTask = null;
        this.pendingLocation = null;
    }

    @Override
    public void onGeocodeFailed() {
        notifyLocationError(this.pendingLocation);
        this.geocodeTask = null;
        this.pendingLocation = null;
    }

    /**
     * Listeners sit in a HashSet, so the call order is unspecified and a listener added twice is
     * called once.
     */
    private void notifyLocationResolved(String address, double latitude, double longitude) {
        for (GeocodeListener l : this.listeners) {
            l.onLocationResolved(address, latitude, longitude);
        }
    }

    private void notifyLocationError(String address) {
        for (GeocodeListener l : this.listeners) {
            l.onLocationError(address);
        }
    }
}

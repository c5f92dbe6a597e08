package com.ebay.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logging.AppLog;
import com.ebay.app.common.location.NearestLocationTracker;
import com.ebay.app.permissions.PermissionsChecker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/*
  Simple wrapper for the FusedLocation API offered by Google Play Services.

  Usage is:
   - get the single instance of this class:
     FusedLocationHelper.getInstance()
   - Request a single location with requestLocation() or location updates with
     requestLocationUpdates().
   - Remember to unsubscribe using removeListener();
 */
public class FusedLocationHelper implements GoogleApiClient.OnConnectionFailedListener,
    GoogleApiClient.ConnectionCallbacks, LocationListener {

    /**
     * Created on the first getInstance() call and never cleared afterwards.
     */
    private static FusedLocationHelper instance;
    /**
     * Guards both callback sets. Every add, remove and drain of pendingCallbacks and
     * readyCallbacks takes this lock.
     */
    private final Object lock;

    @NonNull
    private GoogleApiClient apiClient;
    @NonNull
    private FusedLocationProviderApi locationApi;
    /**
     * Single-location requests waiting for a connection. Once connected, they are answered from
     * the last known location, or moved to readyCallbacks when there is none.
     */
    @NonNull
    private Set<LocationCallback> pendingCallbacks;
    /**
     * Callbacks waiting for a fresh fix or the timeout. Each is removed when notified, so one
     * registration gets at most one result. Registering the same callback again before then keeps
     * a single entry.
     */
    @NonNull
    private Set<LocationCallback> readyCallbacks;
    @NonNull
    private NearestLocationTracker locationRepository;
    @NonNull
    private LocationSettingsChecker requestDispatcher;
    @NonNull
    private LocationManager locationManager;
    @NonNull
    private AppSettingsImpl featureFlags;

    /**
     * Refreshed on connect, on each fix and on timeout. It stays null while the fused provider has
     * no fix.
     */
    protected Location lastLocation;
    /**
     * The low power request passes ten times minDistanceM, 100 instead of 10.
     */
    private final int minIntervalMs = 1000;
    private final int minDistanceM = 10;

    /**
     * With fastIntervalMs as the tick, the timeout timer ticks 10000 / 1000 = 10 times before
     * onTimeout().
     */
    private final int timeoutMs = 10000;
    private final int maxWaitMs = 3000;
    private final int fastIntervalMs = 1000;
    /**
     * Set only by ensureConnected(). onConnected() delivers only while it is true and a callback
     * waits, then clears it.
     */
    private boolean waitingForConnection = false;

    private CountDownTimer timeoutTimer;

    @NonNull
    private RangeFactory timerFactory;

    public static final String logTag = AppLog.tagFor(FusedLocationHelper.class);

    /**
     * An interface to receive updates from the Play Services
     */
    public interface LocationCallback {
        /**
         * Returns a single (non updating) location.
         *
         * @param location The last known location or <code>null</code> if not available.
         */
        public void onLocation(Location location);

        /**
         * Notifies the recipient that the location feature has been disabled.
         */
        public void onDisabled();

        /**
         * Notifies the recipient that the request finished without a location.
         */
        public void onReturned();
        
        /**
         *Wraps up the request and notifies the user that no updates were received
         */
        void onTimeout();
    }

    /**
     *  Counts down while waiting for a location update and falls back to the last known location
     *  when it finishes.
     */
    public class LocationWaitTimer extends CountDownTimer {
        /**
         * Starts at 1 so the first log line reads "tick: 1 out of N".
         */
        int tickCount = 1;
        private long totalTicks;

        public LocationWaitTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Example: 10000 ms with a 1000 ms interval gives 10. Integer division drops any
            // remainder.
            totalTicks = millisInFuture / countDownInterval;
        }

        @Override
        public void onFinish() {
            FusedLocationHelper.this.onTimeout();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            AppLog.debug(FusedLocationHelper.logTag, "Waiting for location update, tick: " +
                    tickCount++ + " out of " + totalTicks);
        }
    }

    /**
     * A callback that ignores all events.
     */
    public static class NoOpLocationListener implements LocationCallback {
        @Override
        public void onLocation(Location location) {
            // NOP
        }

        @Override
        public void onDisabled() {
            // NOP
        }

        @Override
        public void onReturned() {
            // NOP
        }

        @Override
        public void onTimeout() {
        }
    }

    /**
     * A null client builds one on the application instance with this object as connection and
     * failure listener. A supplied client is used as given, and no listeners are added to it here.
     */
    protected FusedLocationHelper(@Nullable GoogleApiClient client, @NonNull FusedLocationProviderApi locationApi,
                                  @NonNull RangeFactory timerFactory, @NonNull NearestLocationTracker locationRepository,
                                  @NonNull LocationSettingsChecker requestDispatcher, @NonNull LocationManager locationManager,
                                  @NonNull AppSettingsImpl featureFlags) {
        this.lock = new Object();
        this.timerFactory = timerFactory;
        this.locationApi = locationApi;

        readyCallbacks = new HashSet<LocationCallback>();
        pendingCallbacks = new HashSet<LocationCallback>();

        this.locationRepository = locationRepository;
        this.requestDispatcher = requestDispatcher;
        this.locationManager = locationManager;
        this.featureFlags = featureFlags;

        // Create the apiClient.
        apiClient = (client != null)
                ? client
                : new GoogleApiClient.Builder(AppInstance.getInstance())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    private FusedLocationHelper() {
        this(null,
                LocationServices.FusedLocationApi,
                new RangeFactory(),
                NearestLocationTracker.getInstance(),
                new LocationSettingsChecker(),
                (LocationManager) AppInstance.getInstance().getSystemService(Context.LOCATION_SERVICE),
                AppSettingsImpl.getInstance());
    }

    public static FusedLocationHelper getInstance() {
        if (instance == null) {
            instance = new FusedLocationHelper();
        }
        return instance;
    }

    /**
     * Registers a listener for location updates. If the location permission is missing the
     * onDisabled() method will be fired.
     *
     * @param callback  What you provide will receive an update as and when those updates are received.
     * @param isBackgroundUpdate Set this to true if you want less precise updates for less battery usage
     */
    public void requestLocationUpdates(final Activity activity, final LocationCallback callback,
                                       final boolean showDialog, final boolean isBackgroundUpdate) {
        // Checked before connecting or registering, so a caller without permission gets
        // onDisabled() and is never added to a set.
        if (!hasLocationPermission()) {
            notifyDisabled(callback);
            return;
        }

        connectIfNeeded();
        // Registered as ready rather than pending, so it waits for a fresh fix instead of taking
        // the last known location.
        addReady(callback);

        final LocationRequest request = (isBackgroundUpdate)
                ? buildLowPowerRequest()
                : buildHighAccuracyRequest();

        requestDispatcher.checkLocationSettings(request, apiClient,
                new LocationSettingsRetryCallback(this, isBackgroundUpdate, activity, callback, showDialog));
    }

    /**
     * Gets a single location update. Uses a high accuracy request, or a low power request for
     * background updates. When the debug flag is set the last known location is returned directly.
     *
     * @param callback  Provide the instance to submit the asynchronous callback to.
     */
    public void requestLocation(final Activity activity, final LocationCallback callback,
                                final boolean showDialog, final boolean isBackgroundUpdate) {
        // The debug flag bypasses the permission check and the connection. The callback may get
        // onLocation(null) here.
        if (featureFlags.isDebugEnabled()) {
            callback.onLocation(lastLocation);
            return;
        }

        if (!hasLocationPermission()) {
            notifyDisabled(callback);
            return;
        }

        connectIfNeeded();
        // Pending callbacks are answered from the last known location once connected. Only when
        // there is none do they move to readyCallbacks.
        addPending(callback);

        final LocationRequest request = (isBackgroundUpdate)
                ? buildLowPowerRequest()
                : buildHighAccuracyRequest();

        requestDispatcher.checkLocationSettings(request, apiClient,
                new LocationSettingsCallback(this, isBackgroundUpdate, activity, callback, showDialog));
    }


    private boolean hasLocationPermission() {
        return PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.LOCATION);
    }


    /**
     * Just returns the last known location. This may be null if no location has been provided by
     * the Play Services API as yet. It is also possible that the last known location is very out of date.
     *
     * @return The last known location or <code>null</code> if not available.
     */
    public Location getLastKnownLocation() {
        AppLog.debug(logTag, "getLastKnownLocationIfAvailable(): " + lastLocation);
        // Every call with a non-null location also resolves the nearest stored location.
        saveLocation(lastLocation);
        return lastLocation;
    }

    private void notifyDisabled(LocationCallback callback) {
        AppLog.debug(logTag, "Geolocation disabled.");
        callback.onDisabled();
    }

    /**
     * When already connected, delivery happens now. Otherwise the flag lets onConnected() deliver
     * once the connection is up.
     */
    final void ensureConnected() {
        if (!apiClient.isConnected()) {
            waitingForConnection = true;
            apiClient.connect();
        } else {
            deliverLastLocation();
        }
    }

    /**
     * Kick off the API connection.
     */
    public void connect() {
        apiClient.connect();
    }

    public boolean isProviderEnabled() {
        Criteria criteria = new Criteria();
        String providerName = locationManager.getBestProvider(criteria, true);
        // False when no provider is enabled, or when the passive one is the only one enabled.
        return ((providerName != null) && !providerName.equals(LocationManager.PASSIVE_PROVIDER));
    }

    /**
     * Called when the API connection has been established.
     *
     * @param args  See the Google docs.
     */
    @Override
    public void onConnected(Bundle args) {
        // Refreshed on every connection, even when no callback is waiting.
        lastLocation = locationApi.getLastLocation(apiClient);

        if (waitingForConnection && (!readyCallbacks.isEmpty() || !pendingCallbacks.isEmpty())) {
            waitingForConnection = false;
            deliverLastLocation();
        }
    }

    /**
     * Called if for whatever reason the API connection could not be completed. This will cause all
     * recipients to finish off with an onReturned().
     *
     * @param result The result provided by the Play Services API.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        AppLog.debug(logTag, "onConnectionFailed()");
        failAllCallbacks();
    }

    /**
     * Called if the API connection has been suspended. This will cause all
     * recipients to finish off with an onReturned().
     *
     * @param cause The cause provided by the Play Services API.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        AppLog.debug(logTag, "onConnectionSuspended()");
        failAllCallbacks();
    }

    /**
     * This is the entry point for the Location Updates returned from Google. This will return the
     * location to all outstanding callbacks.
     *
     * @param location The location fix that has just been acquired.
     */
    @Override
    public void onLocationChanged(Location location) {
        AppLog.debug(logTag, "onLocationChanged()...");
        this.lastLocation = location;
        // Cancelled before delivery, so this timer's onTimeout() cannot follow a fix that was
        // already delivered.
        this.cancelTimer();
        this.notifyReadyCallbacks();
    }

    protected void startLocationUpdates() {
        // When not connected, this only starts a connection. No request is made and no timer is
        // created on this call.
        if (!apiClient.isConnected()) {
            apiClient.connect();
        } else {
            final LocationRequest request = buildHighAccuracyRequest();
            locationApi.requestLocationUpdates(apiClient, request, this);
            // timeoutTimer keeps only the most recent timer, and cancelTimer() reaches only that
            // one.
            cancelTimer();
            timeoutTimer = timerFactory.createRange(timeoutMs, fastIntervalMs, this).start();
        }
    }

    /**
     * Re-reads the provider's last location first. With one, ready callbacks get it and updates
     * stay requested. With none, updates are removed and ready callbacks get onTimeout().
     */
    protected void onTimeout() {
        if (apiClient.isConnected()) {
            lastLocation = locationApi.getLastLocation(apiClient);
        }

        if (lastLocation != null) {
            AppLog.debug(logTag, "No location update received before timeout - returning fused provider's last known location.");
            notifyReadyCallbacks();
        } else {
            stopLocationUpdates();
        }
    }

    private void stopLocationUpdates() {
        if (apiClient.isConnected()) {
            locationApi.removeLocationUpdates(apiClient, this);
        }
        notifyTimeout();
    }

    /**
     * Differs from buildLowPowerRequest() only in priority and in the distance argument: 10 here,
     * 10 * 10 = 100 there.
     */
    private LocationRequest buildHighAccuracyRequest() {
        return LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setMaxWaitTime(maxWaitMs)
                .setInterval(minIntervalMs)
                .setSmallestDisplacement(minDistanceM);
    }

    private void cancelTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    private LocationRequest buildLowPowerRequest() {
        return LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_LOW_POWER)
                .setMaxWaitTime(maxWaitMs)
                .setInterval(minIntervalMs)
                .setSmallestDisplacement(minDistanceM * 10);
    }

    /**
     * Handles the outcome of a location settings check. A resolution dialog is only shown when
     * requested.
     *
     */
    final void handleResolution(Status result, boolean singleUpdate, Activity activity,
                                LocationCallback callback, boolean showDialog, boolean isBackgroundUpdate) {
        // When not a single update, the whole request is issued again. For a single update, the
        // resolution is attempted only with showDialog; otherwise this method sends the callback
        // nothing.
        if (!singleUpdate) {
            dispatchRequest(activity, callback, showDialog, isBackgroundUpdate);
        } else if (showDialog) {
            resolveStatus(result, activity, callback);
        }
    }

    private void dispatchRequest(Activity activity, LocationCallback callback, boolean showDialog,
                                 boolean isBackgroundUpdate) {
        // Both branches pass true for isBackgroundUpdate, so a repeated request always uses the
        // low power request. The flag only chooses updates versus a single location.
        if (isBackgroundUpdate) {
            requestLocationUpdates(activity, callback, showDialog, true);
        } else {
            requestLocation(activity, callback, showDialog, true);
        }
    }

    private void resolveStatus(Status status, Activity activity, LocationCallback callback) {
        // Without an activity no resolution can be started, so the caller gets onDisabled()
        // instead.
        if (activity != null) {
            try {
                // 0x10 is the request code the activity receives with the resolution result.
                status.startResolutionForResult(activity, 0x10);
            } catch (IntentSender.SendIntentException e) {
                // The resolution could not be started, so the caller gets onDisabled() instead.
                notifyDisabled(callback);
            }
        } else {
            notifyDisabled(callback);
        }
    }

    /**
     * Same shape as handleResolution(), but a single update with showDialog ends in onDisabled()
     * instead of a dialog.
     */
    final void handleConnectionOutcome(boolean singleUpdate, Activity activity,
                                       LocationCallback callback, boolean showDialog,
                                       boolean isBackgroundUpdate) {
        if (!singleUpdate) {
            dispatchRequest(activity, callback, showDialog, isBackgroundUpdate);
        } else if (showDialog) {
            notifyDisabled(callback);
        }
    }

    private void saveLocation(Location location) {
        if (location != null) {
            locationRepository.resolveNearest(location.getLatitude(),
                    location.getLongitude());
        }
    }

    private void connectIfNeeded() {
        // Skips connect() while a connection is already in progress.
        if (!apiClient.isConnecting() && !apiClient.isConnected()) {
            apiClient.connect();
        }
    }

    /**
     * With a last location, pending callbacks are answered at once. Without one, they join the
     * ready set. In both cases updates start only if some callback is ready.
     */
    private void deliverLastLocation() {
        lastLocation = locationApi.getLastLocation(apiClient);

        if (lastLocation != null || pendingCallbacks.isEmpty()) {
            if (!pendingCallbacks.isEmpty()) {
                deliverPendingCallbacks();
            }

            if (!readyCallbacks.isEmpty()) {
                startLocationUpdates();
            }
        } else {
            moveToReady();
            startLocationUpdates();
        }
    }

    private void moveToReady() {
        synchronized (lock) {
            // addReady() takes the same lock again; Java monitors are reentrant, so this does not
            // block.
            for (Iterator<LocationCallback> iterator = pendingCallbacks.iterator(); iterator.hasNext(); ) {
                LocationCallback callback = iterator.next();
                addReady(callback);
                iterator.remove();
            }
        }
    }

    private void deliverPendingCallbacks() {
        LocationCallback callback;
        synchronized (lock) {
            for (Iterator<LocationCallback> iterator = pendingCallbacks.iterator(); iterator.hasNext(); ) {
                callback = iterator.next();
                iterator.remove();
                // Callbacks run under lock while the set is being iterated. They must not register
                // or remove callbacks synchronously, as that would change the set mid-loop.
                deliverTo(callback);
            }
        }
    }

    private void notifyReadyCallbacks() {
        AppLog.debug(logTag, "Returning location: " + lastLocation);
        LocationCallback callback;
        synchronized (lock) {
            for (Iterator<LocationCallback> iterator = readyCallbacks.iterator(); iterator.hasNext(); ) {
                callback = iterator.next();
                iterator.remove();
                deliverTo(callback);
            }
        }
    }

    private void notifyTimeout() {
        AppLog.debug(logTag, "Geolocation too slow.");
        LocationCallback callback;
        synchronized (lock) {
            for (Iterator<LocationCallback> iterator = readyCallbacks.iterator(); iterator.hasNext(); ) {
                callback = iterator.next();
                iterator.remove();
                callback.onTimeout();
            }
        }
    }

    /**
     * The nearest location is resolved before the callback hears about it.
     */
    private void deliverTo(LocationCallback callback) {
        if (lastLocation != null) {
            saveLocation(lastLocation);
            callback.onLocation(lastLocation);
        } else {
            callback.onReturned();
        }
    }

    /**
     * Pending callbacks are drained before ready ones. All of them get onReturned(), and both sets
     * end empty.
     */
    private void failAllCallbacks() {
        LocationCallback callback;
        synchronized (lock) {
            for (Iterator<LocationCallback> iterator = pendingCallbacks.iterator(); iterator.hasNext(); ) {
                callback = iterator.next();
                iterator.remove();
                callback.onReturned();
            }

            for (Iterator<LocationCallback> iterator = readyCallbacks.iterator(); iterator.hasNext(); ) {
                callback = iterator.next();
                iterator.remove();
                callback.onReturned();
            }
        }
    }

    private void addPending(LocationCallback callback) {
        synchronized (lock) {
            pendingCallbacks.add(callback);
        }
    }

    private void addReady(LocationCallback callback) {
        synchronized (lock) {
            readyCallbacks.add(callback);
        }
    }

    private void removePending(LocationCallback callback) {
        synchronized (lock) {
            if (pendingCallbacks.contains(callback)) {
                pendingCallbacks.remove(callback);
            }
        }
    }

    private void removeReady(LocationCallback callback) {
        synchronized (lock) {
            if (readyCallbacks.contains(callback)) {
                readyCallbacks.remove(callback);
            }
        }
    }

    // Removes the callback. If no callbacks remain then the provider will be shut down.
    public void removeListener(LocationCallback callback) {
        // Removing from both sets covers a callback that moved from pending to ready.
        removeReady(callback);
        removePending(callback);

        // Shuts down whenever both sets are empty, even if the callback was never registered.
        if (pendingCallbacks.isEmpty() && readyCallbacks.isEmpty()) {
            shutdown();
        }
    }

    private void shutdown() {
        // Removing updates needs a connected client.
        if (apiClient.isConnected()) {
            locationApi.removeLocationUpdates(apiClient, this);
        }

        cancelTimer();
        apiClient.disconnect();
    }
}

/*
 * Shows search results as geohash-clustered markers on a Google map and keeps them in step with
 * the camera and the shared search parameters. Each time the camera goes idle, CameraIdleListener
 * cancels outstanding work and queues a GeocodeTask for the camera target on one single-thread
 * executor. It also queues a marker search of the visible bounds on another. Results arrive as
 * MapMarkerResultEvent on the main thread and are kept only if they match the latest
 * mapSearchParameters. Zoom is mapped to a geohash precision through configurable tables, and a
 * change of precision wipes markers and selection; marker taps either zoom in or select ads, and
 * are reported over the event bus.
 */
package com.ebay.app.search.refine;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.logging.AppLog;
import ch.hsr.geohash.GeoHash;
import ch.hsr.geohash.WGS84Point;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.analytics.AnalyticsPage;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.location.LocationPermissionHelper;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.common.utils.FusedLocationHelper;
import com.ebay.app.common.utils.PlayServicesStatus;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.permissions.PermissionsChecker;
import com.ebay.app.search.listeners.SearchParametersBroadcaster;
import com.ebay.app.search.listeners.SearchParametersListener;
import com.ebay.app.search.map.models.MapMarker;
import com.ebay.app.search.map.models.MapSearchParameters;
import com.ebay.app.search.map.models.MapSelectedAdContext;
import com.ebay.app.search.mapsearch.service.MapSearchService;
import com.ebay.app.search.mapsearch.service.events.MapMarkerResultEvent;
import com.ebay.app.search.map.markers.MapMarkerManager;
import com.ebay.app.search.markers.events.FilterZoomEvent;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.refine.state.BooleanHolder;
import com.ebay.app.search.refine.state.MapMarkerHolder;
import com.ebay.app.search.refine.state.StringHolder;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.snackbar.Snackbar;
import com.drarotor.android.beta.R;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.ebay.app.permissions.PermissionsChecker.PermissionType.LOCATION;

public class MapRefineFragment extends BaseFragment implements FusedLocationHelper.LocationCallback, PermissionsChecker.PermissionsListener, SearchParametersListener, AnalyticsPage {
    static final String TAG = AppLog.tagFor(MapRefineFragment.class);
    /**
     * One row of zoom thresholds per geohash option, each indexed by geohash precision; read from
     * config once, when the class loads.
     */
    private final static List<List<Float>> zoomLevels = AppConfig.getInstance().getZoomLevelTable();
    /**
     * Zoom thresholds for getPrecisionFromThresholds; precision i is chosen when the zoom is below
     * entry i.
     */
    private final static List<Float> precisionThresholds = AppConfig.getInstance().getPrecisionThresholds();
    /**
     * True until the first onResume has asked for the map, and saved with instance state, so later
     * resumes with a map refresh markers instead of loading the map again.
     */
    private boolean firstPass = true;

    MapMarkerManager mapPresenter;
    MapSearchService mapSearchService;
    View rootView;
    SearchParameters searchParameters;
    /**
     * Parameters of the latest marker search; onEvent ignores results built for any other
     * parameters.
     */
    MapSearchParameters mapSearchParameters;
    Location location;

    /**
     * Ad id of the single selected marker, or null when nothing is selected.
     */
    private String selectedAdId;
    private MapSelectedAdContext selectedAdContext;
    // set to true if geocode location because permission was just granted.
    boolean locationRequested = false;
    // variable Google maps controller
    GoogleMap map = null;
    // location
    private String locationId;
    // the zoom level attribute for location on the map
    private int zoomIndex;
    /**
     * Camera position at the last idle, restored from saved state; moveCameraToInitialPosition
     * uses it when no ad context was passed.
     */
    CameraPosition lastCameraPosition;
    /**
     * Single-thread executors, so at most one geocode and one marker search run at a time;
     * cancelSearchTasks replaces searchExecutor with a new one.
     */
    private ExecutorService searchExecutor;
    private ExecutorService backgroundExecutor;
    /**
     * Futures of the queued geocode and marker search, kept so they can be interrupted; null when
     * nothing is pending.
     */
    Future pendingLocationTask;
    private Future pendingSearch;
    GoogleMap.OnCameraIdleListener cameraIdleListener = new CameraIdleListener();

    private Snackbar snackbar;
    private TextView debugZoomOverlay;
    // Set to true if we are moving the camera
    private boolean adjustingCamera = false;

    private void postSelectedAdEvent(String selectedAdId) {
        EventBus.getDefault().post(new StringHolder(selectedAdId));
    }

    /**
     * Decodes the geohash cell and returns the centre of its bounding box, used as the point to
     * zoom onto for a tapped cluster.
     */
    private LatLng geohashToLatLng(String geohash) {
        WGS84Point point = GeoHash.fromGeohashString(geohash).getBoundingBoxCenter();
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Animates to the cached location's coordinates, treating 0,0 as unset and using the
     * configured default point instead, still at the location's zoom. adjustingCamera stays true
     * until the next camera idle, so onSearchParametersChanged does not refresh markers in the
     * middle of the move.
     */
    private void moveToLocation(String locationID) {
        adjustingCamera = true;

        if (map == null) {
            return;
        }
        Location location = LocationCache.getInstance().getLocation(locationID);
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (location.getLatitude() != 0 || location.getLongitude() != 0) {
            animateCamera(latLng, getLocationZoom(location));
        } else {
            animateCamera(getDefaultLatLng(), getLocationZoom(location));
        }
    }

    /**
     * The location id and search parameters are updated before the camera moves, so the idle
     * search that follows uses the new location.
     */
    private void switchLocation(String locationID) {
        setLocationId(locationID);
        invalidateOptionsMenu();
        moveToLocation(locationID);
    }

    /**
     * Clears both this fragment's and the presenter's selection, then posts a cleared event so
     * subscribers drop their selection too.
     */
    final void clearSelectedAd() {
        selectedAdId = null;
        mapPresenter.clearSelection();
        postMarkerCleared();
    }

    /**
     * Rebuilds searchParameters with this one location id, replacing any earlier location list.
     */
    private void setLocationId(String locationID) {
        locationId = locationID;
        searchParameters = new SearchParametersFactory.Builder(searchParameters)
                .setLocationIds(Collections.singletonList(locationID))
                .build();
    }

    /**
     * Needs a loaded map. Drops the selection, every object drawn on the map and the presenter's
     * marker state, so markers built for old parameters or an old precision don't remain.
     */
    private void resetMapState() {
        clearSelectedAd();
        map.clear();
        mapPresenter.clear();
    }

    private void trackSingleMarkerSelect(String selectedAdId) {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.withPageName(gaPageName());
        builder.withLabel(selectedAdId);
        builder.sendEvent("SingleMarkerSelect");
    }

    private void loadMapAsync() {
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag(SupportMapFragment.class.getName());

        if (mapFragment != null && PlayServicesStatus.getInstance().isAvailable()) {
            mapFragment.getMapAsync(new MapReadyCallback(this));
        }
    }

    private LatLng getDefaultLatLng() {
        return new LatLng(AppConfig.getInstance().getDefaultLatitude(), AppConfig.getInstance().getDefaultLongitude());
    }

    private List<Float> getZoomLevels() {
        // The StateUtils option chooses which row of the zoom table is active.
        final int zoomGeohashOption = new StateUtils().getMapZoomGeohashOption();
        return zoomLevels.get(zoomGeohashOption);
    }

    /**
     * Zoom used when tapping a cluster: the threshold for the current precision index, clamped to
     * the last entry, plus 0.1. For example, with a row of 0, 3, 6, 9, 12, 15 and zoomIndex 2, the
     * zoom is 6.1, which getGeohashPrecision maps to precision 3.
     */
    private float getMarkerZoom() {
        int zoomIndex = this.zoomIndex;
        if (zoomIndex >= getZoomLevels().size()) {
            zoomIndex = getZoomLevels().size() - 1;
        }

        return getZoomLevels().get(zoomIndex) + 0.1f;
    }

    /**
     * Zoom used for a single-ad cluster: entry 5 of the active row plus 0.1, which
     * getGeohashPrecision maps to precision 6 or more, the level that isZoomedIn requires.
     */
    private float getSingleMarkerZoom() {
        return getZoomLevels().get(5) + 0.1f;
    }

    protected boolean isZoomedIn() {
        // Precision 6 and above counts as zoomed in, and marker taps then select ads instead of
        // zooming.
        return zoomIndex >= 6;
    }

    @Override
    public void onClick(String dialogTag, int resultCode, Bundle bundle) {
        // Only the location-settings dialog is handled; a positive answer opens the system
        // location settings screen.
        if (dialogTag == null) {
            return;
        }
        switch (dialogTag) {
            case "LOCATION_SETTINGS_DIALOG":
                if (resultCode == DialogInterface.BUTTON_POSITIVE) {
                    final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    break;
                }

            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Search parameters come from the arguments, and their first location id seeds locationId,
        // which onSearchParametersChanged compares against. The executors and search service
        // created here are shut down or used until onDestroy.
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            SearchParameters searchParameters = getArguments().getParcelable("search-parameters");
            if (searchParameters != null) {
                this.searchParameters = searchParameters;
            }
        }

        // Restore the camera position between sessions
        if (savedInstanceState != null) {
            firstPass = savedInstanceState.getBoolean("firstPass");
            lastCameraPosition = savedInstanceState.getParcelable("lastCameraPosition");
        }

        // An ad context in the arguments makes the first camera move centre on that ad and
        // preselect it.
        selectedAdContext = getArguments() != null ? getArguments().getParcelable("map_selected_ad_id_context") : null;

        backgroundExecutor = Executors.newSingleThreadExecutor();
        searchExecutor = Executors.newSingleThreadExecutor();
        mapSearchService = new MapSearchService();
        if (searchParameters != null) {
            locationId = searchParameters.getLocationIds().get(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.refine_map_fragment, container, false);
        debugZoomOverlay = (TextView) rootView.findViewById(R.id.debug_zoom_overlay);
        // The zoom/precision overlay is visible only in debug builds, and updateDebugOverlay
        // writes to it only then.
        if (AppSettingsImpl.getInstance().isDebugBuild()) {
            debugZoomOverlay.setVisibility(View.VISIBLE);
        }
        // The child map fragment is added before the view is returned, so loadMapAsync can find it
        // by tag in onResume.
        addMapFragment();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops location updates, interrupts the tasks on both executors and detaches the
        // my-location click listener from the map.
        super.onDestroy();
        FusedLocationHelper.getInstance().removeListener(this);
        backgroundExecutor.shutdownNow();
        searchExecutor.shutdownNow();
        if (map != null) {
            map.setOnMyLocationButtonClickListener((GoogleMap.OnMyLocationButtonClickListener) null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MapMarkerResultEvent event) {
        // Results for superseded parameters are dropped. A count of 0 removes that geohash's
        // marker; otherwise the marker goes to the presenter with the zoomed-in flag and the
        // selected ad id.
        if (event.getMapSearchParameters().equals(mapSearchParameters)) {
            MapMarker marker = event.getMarker();

            if (marker.count == 0) {
                mapPresenter.removeMarker(marker.markerGeohash);
            } else {
                mapPresenter.addMarker(marker, isZoomedIn(), selectedAdId);
            }

        }
    }

    @Override
    public void onPause() {
        // Unregisters what onResume registered, so no events reach the fragment or the search
        // service while it is paused.
        super.onPause();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(mapSearchService);
        SearchParametersBroadcaster.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        // Registers the fragment and the search service on the event bus, and requests location
        // updates when permission and a provider are both available. It then either refreshes
        // markers on an already loaded map or, on the first pass, requests permission if needed
        // and loads the map.
        super.onResume();
        EventBus.getDefault().register(this);
        EventBus.getDefault().register(mapSearchService);
        if (PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.LOCATION) && FusedLocationHelper.getInstance().isProviderEnabled()) {
            FusedLocationHelper.getInstance().requestLocationUpdates(getActivity(), this, false, false);
        }

        // check if map is already loaded
        if (!firstPass && map != null) {
            // Re-enable location permission in case it was revoked
            if (PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.LOCATION)) {
                // The my-location layer is synced again with the current permission, since the
                // permission may have changed while paused.
                map.setMyLocationEnabled(true);
            } else {
                map.setMyLocationEnabled(false);
            }

            refreshMarkers();
        } else {
            // so we don't reload map unnecessarily
            firstPass = false;

            // if location permission hasn't been granted then request it
            if (!PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.LOCATION)) {
                LocationPermissionHelper.INSTANCE.requestLocationPermission(getActivity(), true);
            }

            loadMapAsync();
        }
        SearchParametersBroadcaster.getInstance().addListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("firstPass", firstPass);
        // The camera position is saved only when a map exists; otherwise lastCameraPosition stays
        // null after recreation.
        if (map != null) {
            outState.putParcelable("lastCameraPosition", map.getCameraPosition());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        PermissionsChecker.getInstance().addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels geocode and search work and dismisses any permission snackbar, clearing the
        // reference so a new one is made next time.
        cancelPendingWork();
        PermissionsChecker.getInstance().removeListener(this);

        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
    }

    @Override
    public void onReturned() {
        // Shown when a location request comes back without a fix or times out, and skipped if the
        // fragment is detached.
        if (isAdded()) {
            ViewUtils.showToastRes(R.string.SearchingForGPSLocationFailed, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onTimeout() {
        onReturned();
    }

    @Override
    public void onDisabled() {

    }

    private void setZoomIndex(int newZoom) {
        // Any change of precision clears markers and selection so markers built at the old
        // precision are not mixed with new ones; the same precision keeps them.
        if (zoomIndex != newZoom) {
            resetMapState();
        }

        zoomIndex = newZoom;
    }

    /**
     * Runs each time the map stops moving: it clears the moving flag, cancels earlier work, queues
     * a geocode of the new target, searches the visible area and remembers the position for saved
     * state.
     */
    private class CameraIdleListener implements GoogleMap.OnCameraIdleListener {

        @SuppressLint("SetTextI18n")
        @Override
        public void onCameraIdle() {
            adjustingCamera = false;
            cancelPendingWork();
            updateDebugOverlay();
            searchAtPosition(map.getCameraPosition().target, map.getCameraPosition().zoom);
            refreshMarkers();
            lastCameraPosition = map.getCameraPosition();
        }
    }

    private void lookupLocation(android.location.Location location) {

        // A null fix is ignored; any other fix is resolved by a LocationLookupTask on its own new
        // thread.
        if (location != null) {
            new Thread(new LocationLookupTask(this, location)).start();
        }
    }

    /**
     * Returns true when the tap is consumed. When zoomed out, a tap zooms onto the cluster centre,
     * and a single-ad cluster goes straight to the zoomed-in level. When zoomed in, a single-ad
     * marker selects its first ad id and a multi-ad marker clears the selection and posts the
     * whole marker; a count of 0 or less returns false.
     */
    boolean onMarkerTapped(MapMarker marker) {
        if (!isZoomedIn()) {
            float zoom = marker.count == 1 ? getSingleMarkerZoom() : getMarkerZoom();
            animateCamera(geohashToLatLng(marker.markerGeohash), zoom);

            return true;
        } else {
            if (marker.count == 1) {
                // Prevent repeated marker tapping
                if (selectedAdId != null && marker.adIds != null && !marker.adIds.isEmpty() && selectedAdId.equals(marker.adIds.get(0))) {
                    return true;
                }

                // The previous selection is cleared before the new marker is highlighted.
                postMarkerCleared();

                mapPresenter.selectMarker(marker);

                if (marker.adIds != null && !marker.adIds.isEmpty()) {
                    selectedAdId = marker.adIds.get(0);
                    postSelectedAdEvent(selectedAdId);

                    trackSingleMarkerSelect(selectedAdId);
                } else {
                    ViewUtils.showToast("Empty ad id in marker", Toast.LENGTH_LONG);
                }

                return true;
            } else if (marker.count > 1) {
                clearSelectedAd();
                postMarkerSelected(marker);

                return true;
            }
        }

        return false;
    }

    // Positions the camera on the selected ad, the last camera position or the search location
    final void moveCameraToInitialPosition() {
        // Uses moveCamera, not animateCamera, so the map opens in place. The ad context wins over
        // the saved position, and a search location at 0,0 falls back to the configured default
        // point.
        if (selectedAdContext != null) {
            selectedAdId = selectedAdContext.getSelectedAdId();
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedAdContext.getPosition(), selectedAdContext.getZoom()));
        } else if (lastCameraPosition != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(lastCameraPosition));
        } else {
            Location location = LocationCache.getInstance().getLocation(searchParameters.getLocationIds().get(0));
            if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(getDefaultLatLng(), getLocationZoom(location)));
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), getLocationZoom(location)));
            }
        }
        updateDebugOverlay();
    }

    final void refreshMarkers() {
        // A zoomIndex of 0 means no precision is known yet, so one is taken from the threshold
        // table first; any running search is then cancelled before the visible area is searched
        // again.
        if (zoomIndex == 0) {
            zoomIndex = getPrecisionFromThresholds(map.getCameraPosition().zoom);
        }
        cancelSearchTasks();
        searchVisibleArea(map.getCameraPosition().zoom);
    }

    private void cancelPendingWork() {
        cancelLocationTask();
        cancelSearchTasks();
    }

    private void cancelSearchTasks() {
        // Cancelling the future stops only the last submitted task; shutting down and replacing
        // the executor also drops anything else queued, and the service's in-flight requests are
        // cancelled as well.
        if (pendingSearch != null) {
            pendingSearch.cancel(true);
            pendingSearch = null;
        }
        if (searchExecutor != null) {
            searchExecutor.shutdownNow();
            searchExecutor = Executors.newSingleThreadExecutor();
        }

        mapSearchService.cancelRequests();
    }

    private void cancelLocationTask() {
        if (pendingLocationTask != null) {
            pendingLocationTask.cancel(true);
            pendingLocationTask = null;
        }
    }

    private void addMapFragment() {
        FragmentManager fm = getChildFragmentManager();
        // The map fragment found by tag is reused after recreation, and one is added only when
        // none exists; without Play services it is removed again, so no map is shown.
        SupportMapFragment mapFragment = (SupportMapFragment) fm.findFragmentByTag(SupportMapFragment.class.getName());

        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.mapFrame, mapFragment, SupportMapFragment.class.getName());
            ft.commit();
        }

        // Hide the map if google play services is not available
        if (!PlayServicesStatus.getInstance().isAvailable()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(mapFragment);
            ft.commit();
        }
    }

    private void updateDebugOverlay() {
        float mapZoom = map.getCameraPosition().zoom;
        if (AppSettingsImpl.getInstance().isDebugBuild()) {
            debugZoomOverlay.setText("Map zoom: " + String.valueOf(mapZoom) + "\n" + "Geohash precision: " + getGeohashPrecision(mapZoom));
        }
    }

    void applyLocation(Location location) {
        // Broadcasts the new location to the other search listeners before moving the map there.
        setLocationAndNotify(location);
        invalidateOptionsMenu();
        moveToLocation(location.getId());
    }

    public LatLng getCameraTarget() {
        // Falls back to the configured default point while no map is loaded.
        if (map != null) {
            return map.getCameraPosition().target;
        }
        return getDefaultLatLng();
    }

    public float getCameraZoom() {
        // Without a map, returns the zoom for the level of the current cached location.
        if (map != null) {
            return map.getCameraPosition().zoom;
        }
        return getLocationZoom(LocationCache.getInstance().getLocation(LocationCache.getCurrentLocationId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FilterZoomEvent filterZoomEvent) {
        // Drops markers whose geohash is not in the event's list.
        mapPresenter.removeMarkersOutside(filterZoomEvent.getGeohashes());
    }

    private void searchVisibleArea(float mapZoom) {
        // Needs a loaded map. Builds parameters for the current zoom and updates zoomIndex, which
        // clears markers if the precision changed. It then queues a MapBoundsTask for the visible
        // bounds and keeps its future for cancellation.
        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
        mapSearchParameters = buildMapSearchParameters(searchParameters, mapZoom);
        setZoomIndex(mapSearchParameters.markerGeohashPrecision);
        MapBoundsTask mapBoundsTask = new MapBoundsTask(this, bounds);
        pendingSearch = searchExecutor.submit(mapBoundsTask);
    }

    private void postMarkerSelected(MapMarker marker) {
        EventBus.getDefault().post(new MapMarkerHolder(marker));
    }

    private void postMarkerCleared() {
        EventBus.getDefault().post(new BooleanHolder(true));
    }

    private float getLocationZoom(Location location) {
        // Level 1 uses the configured country zoom as it is. Other levels index the active row,
        // clamped to its last entry, minus 0.3; for example, level 3 in a row of 0, 3, 6, 9 gives
        // 8.7, which getGeohashPrecision maps to precision 3.
        int locationZoomIndex = location.getLocationLevel();

        if (locationZoomIndex == 1)
            return AppConfig.getInstance().getCountryPrecision();

        if (locationZoomIndex >= getZoomLevels().size()) {
            locationZoomIndex = getZoomLevels().size() - 1;
        }

        return getZoomLevels().get(locationZoomIndex) - 0.3f;
    }

    private void showLocationSnackbar(boolean displaySnack, int duration) {
        // displaySnack picks a Settings action over OK, and the brand name is filled into the
        // permission education text. The snackbar is kept so onStop can dismiss it.
        String displayText = String.format(getString(R.string.LocationPermissionEducation), getString(R.string.brand_name));
        snackbar = ViewUtils.makeSnackbarText(rootView, displayText, duration);
        snackbar.setAction(displaySnack ? R.string.Settings : R.string.OK, new LocationPermissionClickListener(this, displaySnack));
        snackbar.show();
    }

    @Override
    public void onPermissionRationaleChanged(PermissionsChecker.PermissionType type, boolean canShowRationale) {
        // A change in location rationale shows the education snackbar with a Settings action for a
        // long duration.
        if (type == LOCATION) {
            showLocationSnackbar(true, Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public void onPermissionGranted(PermissionsChecker.PermissionType type) {
        // Enables the my-location layer on an existing map, and calls loadMapAsync so the map is
        // requested again from the child fragment.
        if (type == LOCATION) {
            if (map != null) {
                map.setMyLocationEnabled(true);
            }
            loadMapAsync();
        }
    }

    @Override
    public void onPermissionDenied(PermissionsChecker.PermissionType type) {
        // A denial shows the snackbar with an OK action until it is dismissed or the fragment
        // stops.
        if (type == LOCATION) {
            showLocationSnackbar(false, Snackbar.LENGTH_INDEFINITE);
        }
    }

    private void searchAtPosition(LatLng position, float mapZoom) {
        // The target is geocoded at the threshold-table precision, not at the zoom-row precision
        // used for markers.
        int geohashPrecision = getPrecisionFromThresholds(mapZoom);
        GeocodeTask geocodeTask = new GeocodeTask(this, position, geohashPrecision);
        pendingLocationTask = backgroundExecutor.submit(geocodeTask);
    }

    private void animateCamera(LatLng location, float zoom) {
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(location, zoom));
    }

    final void requestLocation() {
        // Checks in order: without permission it asks for it, with the provider disabled it shows
        // the settings dialog, and otherwise it sets locationRequested and requests location
        // updates.
        PermissionsChecker permissionsChecker = PermissionsChecker.getInstance();

        if (!permissionsChecker.hasPermission(LOCATION)) {
            LocationPermissionHelper.INSTANCE.requestLocationPermission(getActivity(), false);
        } else if (!FusedLocationHelper.getInstance().isProviderEnabled()) {
            LocationPermissionHelper.INSTANCE.createLocationSettingsDialog(LocationSearchFragment.class).showReplacing(getActivity(), getFragmentManager());
        } else {
            locationRequested = true;
            FusedLocationHelper.getInstance().requestLocationUpdates(getActivity(), this, true, false);
        }
    }

    void setLocationAndNotify(Location location) {
        setLocationId(location.getId());
        SearchParametersBroadcaster.getInstance().broadcast(this, searchParameters);
    }

    @Override
    public void onLocation(android.location.Location location) {
        // A null fix is reported the same way as a timeout.
        if (location != null) {
            lookupLocation(location);
        } else {
            onReturned();
        }
    }

    private MapSearchParameters buildMapSearchParameters(SearchParameters searchParameters, float mapZoom) {
        MapSearchParameters mapSearchParams = new MapSearchParameters();
        // The category id must parse as an integer, or parseInt throws NumberFormatException.
        mapSearchParams.categoryId = Integer.parseInt(searchParameters.getCategoryId());
        mapSearchParams.keywords = searchParameters.getKeyword();
        mapSearchParams.markerGeohashPrecision = getGeohashPrecision(mapZoom);
        return mapSearchParams;
    }

    private int getPrecisionFromThresholds(float mapZoom) {
        // Returns the first index i from 1 whose threshold is above the zoom, else the last index,
        // and entry 0 is never compared. For example, thresholds of 0, 4, 8, 12 give 3 for zoom 9
        // and also 3 for zoom 15.
        for (int i = 1; i < precisionThresholds.size(); i++) {
            if (mapZoom < precisionThresholds.get(i)) {
                return i;
            }
        }
        return precisionThresholds.size() - 1;
    }

    private int getGeohashPrecision(float mapZoom) {
        // Same scan over the active zoom row, but past the last entry it returns the row size. For
        // example, a row of 0, 3, 6, 9 gives 2 for zoom 4 and 4 for zoom 10.
        List<Float> zoomLevels = getZoomLevels();
        for (int i = 1; i < zoomLevels.size(); i++) {
            if (mapZoom < zoomLevels.get(i)) {
                return i;
            }
        }
        return zoomLevels.size();
    }

    @Override
    public void onSearchParametersChanged(SearchParameters newSearchParameters) {
        // Stops outstanding work, follows a change of location and clears markers when any
        // parameter differs. It stores the new parameters and refreshes markers only when no
        // camera move is in progress, since the idle callback will search then, and only when the
        // category cache knows the category.
        cancelPendingWork();
        if (!locationId.equals(newSearchParameters.getLocationIds().get(0))) {
            switchLocation(newSearchParameters.getLocationIds().get(0));
        }

        if (!this.searchParameters.equals(newSearchParameters)) {
            resetMapState();
        }

        this.searchParameters = newSearchParameters;
        if (!adjustingCamera && CategoryCache.getInstance().isInCategory(this.searchParameters.getCategoryId())) {
            refreshMarkers();
        }
    }

    @Override
    public String gaPageName() {
        // Page name shared by analytics events from this screen, such as SingleMarkerSelect.
        return "ResultsSearchMap";
    }
}

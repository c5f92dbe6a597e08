package com.ebay.app.search.refine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.logging.AppLog;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.location.LocationPermissionHelper;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.location.search.LocationSearchIndex;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.FusedLocationHelper;
import com.ebay.app.common.utils.GeoUtils;
import com.ebay.app.common.utils.PlayServicesStatus;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.n.events.LocationListResult;
import com.ebay.app.n.events.RefineDoneEvent;
import com.ebay.app.permissions.PermissionsChecker;
import com.ebay.app.search.views.LocationSearchSuggestionsView;
import com.ebay.app.search.widgets.FullScreenLocationSearchEditText;
import com.ebay.app.search.widgets.LocationSearchMaxDistanceView;
import com.ebay.app.search.widgets.events.DistanceChangedEvent;
import com.ebay.app.search.widgets.events.SuggestionsVisibilityEvent;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.material.snackbar.Snackbar;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment which provides a UI for searching locations.
 */
public class LocationSearchFragment extends BaseFragment implements PermissionsChecker.PermissionsListener,
        LocationSearchIndex.LocationSearchListener, FusedLocationHelper.LocationCallback {

    /**
     * Radius and map span are tied by this factor: getVisibleRadiusKm multiplies by it and
     * buildBoundsUpdate divides by it. For example, 10 km gives corner points about 30,303 m from
     * the centre.
     */
    double mapScaleFactor = .33f;
    private static final String TAG = AppLog.tagFor(LocationSearchFragment.class);
    private String locationId;
    private double maxDistance;
    private double initialDistance;
    private String savedLocationId;
    CameraPosition cameraPosition;
    /**
     * Set by animateCameraTo and cleared after the next camera change. A programmatic move then
     * neither recomputes the distance nor starts a new address lookup.
     */
    private boolean ignoreCameraMove;

    Location currentLocation;

    /**
     * The view of the Suggestions, used when the user has not searched.
     */
    LocationSearchSuggestionsView suggestionsView;

    /**
     * The bar which allows the user to search a location.
     */
    FullScreenLocationSearchEditText searchBar;

    /**
     * The root view for the fragment.
     */
    View rootView;

    /**
     * This guarantees that the first onResume does the setup stuff, boolean is saved to/from the bundle.
     */
    boolean firstPass = true;

    /**
     * A View which takes focus from the search bar.
     */
    private View focusThief;

    /**
     * Seek bar for choosing the maximum search distance.
     */
    private LocationSearchMaxDistanceView distanceSeekBar;

    /**
     *  Image over the center of the map, showing the distance.
     */
    private ImageView circleMap;

    /**
     * Kept as a field so that it can be dismissed again in onStop.
     */
    private Snackbar snackbar;

    private ExecutorService executor;
    Future geocodeFuture;

    /**
     * To configure our map, we need an instance of the map object.
     */
    GoogleMap map = null;

    /**
     * To pull the center out of the map, we need an instance of whatever the map changed callback is.
     */
    GoogleMap.OnCameraChangeListener cameraChangeListener = new MapCameraListener();
    private Ad ad;
    boolean waitingForGps = false;

    /**
     * The first callback, while no position is recorded yet, only stores the position. Later
     * callbacks are compared with the previous one.
     */
    private class MapCameraListener implements GoogleMap.OnCameraChangeListener {

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

            boolean ignored = ignoreCameraMove;
            LocationSearchFragment.this.ignoreCameraMove = false;
            if (!ignored && LocationSearchFragment.this.cameraPosition != null) {
                // Differences of 0.001 or less count as no change, so tiny float drift does not
                // reset the chosen distance.
                if (Math.abs(cameraPosition.zoom - LocationSearchFragment.this.cameraPosition.zoom) > 0.001f) {
                    // zoom was changed - get horizontal distance across map centre
                    VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
                    double distance = getVisibleRadiusKm(visibleRegion);
                    // The radius is capped at 200 km. The camera is animated back to that radius
                    // around the same centre, and the callback from that animation is ignored.
                    if (distance > 200) {
                        animateCameraTo(cameraPosition.target, 200);
                        distance = 200;
                    }
                    maxDistance = distance;
                    setDistanceUi(maxDistance);
                }
                // The centre moved by more than 0.001 in either coordinate, so the new centre is
                // looked up.
                if(Math.abs(cameraPosition.target.latitude - LocationSearchFragment.this.cameraPosition.target.latitude) > .001f ||
                        Math.abs(cameraPosition.target.longitude - LocationSearchFragment.this.cameraPosition.target.longitude) > .001f) {
                    searchAddressesAt(cameraPosition.target);
                }

            }

            // The position is recorded even when the move was ignored, so the next comparison
            // starts from where the camera really is.
            LocationSearchFragment.this.cameraPosition = cameraPosition;
            // The enabled state of the done item depends on the distance and location, which may
            // have changed here.
            invalidateOptionsMenu();

        }
    }

    /**
     * Ratio of a circle whose radius is a quarter of the frame width to half the frame diagonal.
     * For a 1080x1920 frame: 270 / sqrt(540² + 960²) ≈ 270 / 1101.5 ≈ 0.245. Returns 0.33 when the
     * frame is not in the layout.
     */
    final double getCircleRadiusRatio() {

        View mapFrame = rootView.findViewById(R.id.mapFrame);
        if (mapFrame == null) {
            return 0.33f;
        }

        // Integer division, so odd sizes round down before the ratio is taken.
        int screenHeight = mapFrame.getHeight()/2 ;
        double screenWidth = mapFrame.getWidth() /2;

        double radius = screenWidth / 2d;
        double distance = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));

        AppLog.debug(TAG, "Proportion: " + radius / distance);

        return radius / distance;
    }

    /**
     * Does nothing until setupMapFragment has added the map fragment, or when Play Services is
     * unavailable. Runs on the first resume and again when location permission is granted.
     */
    private void loadMapAsync() {

        FragmentManager fm = getChildFragmentManager();
        SupportMapFragment mapFragment = (SupportMapFragment) fm.findFragmentByTag(SupportMapFragment.class.getName());
        if (mapFragment != null && PlayServicesStatus.getInstance().isAvailable()) {
            mapFragment.getMapAsync(new LocationSearchMapReadyCallback(this));
        }
    }

    /**
     * @return The Screen Width (in device-specific pixels).
     */
    private float getScreenWidth() {
        // Raw pixel width of the display. onCreateView sizes the circle overlay to half of it.
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    /**
     * Sets a flag to indicate we are waiting for a GPS result (so that if we get a location update we can react
     * specifically to it) and then requests the GPS location.
     */
    final void requestCurrentLocation() {
        searchBar.clearFocusAndHideKeyboard();
        // Without permission, only the request is made and waitingForGps stays unchanged. Updates
        // are requested only once permission is held.
        if(!PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.LOCATION)){
        	LocationPermissionHelper.INSTANCE.requestLocationPermission(getActivity(), false);
        } else {
        	waitingForGps = true;
        	ViewUtils.showToastRes(R.string.SearchingForGPSLocation, Toast.LENGTH_LONG);
        	FusedLocationHelper.getInstance().requestLocationUpdates(getActivity(), this, true, false);
        }
    }

    /**
     * Returns the selected result by finishing the activity and passing a Bundle back to the caller.
     */
    private void returnResult() {
        // Guard against a detached fragment, where getActivity() would have nothing to return a
        // result to.
        if (isAdded()) {
            searchBar.clearFocus();
            Intent currentIntent = new Intent();
            Bundle data = new Bundle();
            // The id is returned as a one-element list under "locationId".
            data.putStringArrayList("locationId", new ArrayList<>(FormatUtils.singletonList(locationId)));
            if(AppConfig.getInstance().isDistanceEnabled()) {
                // Truncated to whole kilometres, e.g. 12.7 is returned as "12".
                data.putString("distance", String.valueOf( (int) maxDistance) );
            }
            currentIntent.putExtras(data);
            getActivity().setResult(Activity.RESULT_OK, currentIntent);
            getActivity().finish();
        }
    }

    /**
     * Moves the map camera to the selected location.
     */
    final void moveMapToLocation() {

        // locationId must resolve to a known location, because the result is dereferenced without
        // a check. map must already be set.
        Location currentAppLocation = LocationCache.getInstance().getLocationById(locationId);
        reverseGeocode(currentAppLocation);
        double latitude = currentAppLocation.getLatitude();
        double longitude = currentAppLocation.getLongitude();
        // Coordinates of exactly (0, 0) are taken as "no position", and the configured default
        // centre is used instead.
        if (latitude == 0 && longitude == 0) {
            CameraUpdate update = buildBoundsUpdate(new com.google.android.gms.maps.model.LatLng(
                    AppConfig.getInstance().getDefaultLatitude(),
                    AppConfig.getInstance().getDefaultLongitude()), maxDistance);
            // Unlike animateCameraTo, this does not set ignoreCameraMove, so the resulting camera
            // change goes through the listener's normal checks.
            map.moveCamera(update);
        } else {
            CameraUpdate update = buildBoundsUpdate(new com.google.android.gms.maps.model.LatLng(
                    currentAppLocation.getLatitude(),
                    currentAppLocation.getLongitude()), maxDistance);
            map.moveCamera(update);
        }
    }

    /**
     * Move the map to the new location, zooming out the appropriate amount to see the nearby locations.
     */
    private void centerMapOnLocation() {
        // Nothing happens before the map is loaded. Like moveMapToLocation, a (0, 0) location
        // falls back to the configured default centre.
        if (map != null) {
            Location currentAppLocation = LocationCache.getInstance().getLocationById(locationId);
            com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(currentAppLocation.getLatitude(), currentAppLocation.getLongitude());
            if (currentAppLocation.getLatitude() == 0 && currentAppLocation.getLongitude() == 0) {
                animateCameraTo(new com.google.android.gms.maps.model.LatLng(
                        AppConfig.getInstance().getDefaultLatitude(), AppConfig.getInstance().getDefaultLongitude()), maxDistance);
            } else {
                animateCameraTo(latLng, maxDistance);
            }
        }
    }

    /**
     * Adds a SupportMapFragment to the frame layout defined in the XML.
     */
    private void setupMapFragment() {

        FragmentManager fm = getChildFragmentManager();
        SupportMapFragment mapFragment = (SupportMapFragment) fm.findFragmentByTag(SupportMapFragment.class.getName());
        // After recreation the child fragment manager restores the map fragment by tag, so a new
        // one is added only when none exists.
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.mapFrame, mapFragment, SupportMapFragment.class.getName());
            ft.commit();
        }

        if (!PlayServicesStatus.getInstance().isAvailable()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(mapFragment);
            ft.commit();
        }

        // The overlays are raised in this order, so suggestionsView ends up topmost, above the
        // focus thief and the circle.
        circleMap.bringToFront();
        focusThief.bringToFront();
        suggestionsView.bringToFront();
    }

    /**
     * Retrieves the latest Suggestions from the data that we have saved and then
     * reinitializes the Suggestions page with that data.
     */
    final void refreshSuggestions() {
        suggestionsView.setRecentLocations(LocationCache.getInstance().getLocationGroups());
    }

    /**
     * Clears focus from the search bar and hides the soft keyboard.
     */
    public void clearSearchFocus() {
        searchBar.clearFocusAndHideKeyboard();
    }

    /**
     * This checks whether the search bar is focused.
     */
    public boolean hasSearchFocus() {
        return searchBar.hasFocus();
    }

    /*
     * Interface methods.
     */

    @Override
    public void onClick(String tag, int id, Bundle data) {
        // A null tag is ignored. Only the positive button of the location settings dialog opens
        // the system location settings.
        if (tag == null) {
            return;
        }
        switch (tag) {
            case "LOCATION_SETTINGS_DIALOG":
                if (id == DialogInterface.BUTTON_POSITIVE) {
                    startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
                break;
        }
    }

    /*
     * Activity Methods.
     */

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The arguments seed both the working values and the initial ones. onPrepareOptionsMenu
        // compares the two to tell whether anything changed.
        if (getArguments() != null) {
            locationId = getArguments().getString("locationId");
            savedLocationId = getArguments().getString("locationId");
            if (getArguments().getString("distance") != null) {
                try {
                    maxDistance = Double.parseDouble(getArguments().getString("distance"));
                    initialDistance = Double.parseDouble(getArguments().getString("distance"));
                } catch (NumberFormatException nfe) {
                    maxDistance = 0;
                    initialDistance = 0;
                }
            }

            ad = new Ad();
            ad.setId(getArguments().getString("ID"));
            ad.setLocationId(locationId);
            ad.setAdType(getArguments().getString("type"));
            ad.setPriceValue(getArguments().getString("price"));
            ad.setPriceType(getArguments().getString("priceType"));
            ad.setCategoryId(getArguments().getString("categoryId"));
        }
        // Saved state overrides the working location, distance and first-pass flag. The initial
        // values are read from the arguments again.
        if (savedInstance != null) {
            locationId = savedInstance.getString("mLocationId");
            // 0 when the key is missing.
            maxDistance = savedInstance.getDouble("mMaxDistance");
            firstPass = savedInstance.getBoolean("mFirstPass");
        }
        // With neither arguments nor saved state, the root location is used.
        if (locationId == null){
            locationId = LocationCache.getInstance().getRootId();
        }
        // A single thread, so address lookups run one at a time in submission order.
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_bar_save, menu);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstance) {
        rootView = layoutInflater.inflate(R.layout.location_search_fragment, viewGroup, false);

        searchBar = (FullScreenLocationSearchEditText) rootView.findViewById(R.id.location_search_bar);
        searchBar.addTextWatcher(new AddressTextWatcher(this));

        distanceSeekBar = (LocationSearchMaxDistanceView) rootView.findViewById(R.id.location_search_distance_seek_bar);
        circleMap = (ImageView) rootView.findViewById(R.id.circle_map);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) circleMap.getLayoutParams();
        // The overlay is a square half the screen width wide.
        layoutParams.width = layoutParams.height = (int) ((float) getScreenWidth() * .5f);
        circleMap.setLayoutParams(layoutParams);

        if (!AppConfig.getInstance().isDistanceEnabled()) {
            distanceSeekBar.setVisibility(View.GONE);
        }

        circleMap.setVisibility(View.VISIBLE);
        // Drawable alpha runs from 0 to 255, so 80 leaves the circle about 31% opaque over the
        // map.
        circleMap.getDrawable().setAlpha(80);

        suggestionsView = (LocationSearchSuggestionsView) rootView.findViewById(R.id.location_search_suggestions_view);
        if (locationId != null) {
            suggestionsView.setCurrentLocationIds(FormatUtils.singletonList(locationId));
        }

        focusThief = rootView.findViewById(R.id.focus_thief);
        focusThief.setOnTouchListener(new MapTouchListener(this));

        // Must come after both distanceSeekBar and suggestionsView are looked up, since
        // setDistanceUi uses both.
        setDistanceUi(maxDistance);

        // Must come after circleMap, focusThief and suggestionsView are assigned, because
        // setupMapFragment raises them over the map.
        setupMapFragment();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdownNow();
        if (map != null) {
            map.setOnMyLocationButtonClickListener(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.done) {
            returnResult();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // Paired with the additions in onResume, so search results are only delivered while the
        // fragment is resumed.
        LocationSearchIndex.getInstance().removeListener(this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    	super.onPrepareOptionsMenu(menu);
    	MenuItem doneMenu = menu.findItem(R.id.done);
        if (doneMenu != null) {
        	// Done stays disabled while neither the whole-kilometre distance nor the location
        	// differs from the initial values. For example, 10 against 10.6 still counts as
        	// unchanged. Two null ids compare equal.
        	if(((int) initialDistance) == ((int) maxDistance) && TextUtils.equals(savedLocationId, locationId)){
        		doneMenu.setEnabled(false);
        	} else {
        		doneMenu.setEnabled(true);
        	}
        }
    }


    /**
     * Looks up the address for the given device location on a background thread.
     *
     * @param location The last known location of the current user
     */
    private void lookupAddressAsync(android.location.Location location) {

        // A null location is ignored. Each lookup gets its own thread, not the executor.
        if (location != null) {
            Thread t = new Thread(new LocationLookupRunnable(this, location));
            t.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LocationSearchIndex.getInstance().addListener(this);
        EventBus.getDefault().register(this);

        // Updates are requested only with permission, an enabled provider, and while attached.
        if (PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.LOCATION)
        		&& FusedLocationHelper.getInstance().isProviderEnabled()
        		&& isAdded()) {
        	FusedLocationHelper.getInstance().requestLocationUpdates(getActivity(), this, false, false);
        }

        // Later resumes with a loaded map only sync the map with the current permission. If the
        // map has not loaded yet, the first-pass setup runs again.
        if (!firstPass && map != null) {
            if (PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.LOCATION)) {
                map.setMyLocationEnabled(true);
            } else {
                map.setMyLocationEnabled(false);
            }
        } else {
            firstPass = false;

            // post analytics
            AnalyticsBuilder builder = new AnalyticsBuilder();
            builder.withPageName("FullScreenLocationSearch");

            if (!PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.LOCATION)) {
                LocationPermissionHelper.INSTANCE.requestLocationPermission(getActivity(), true);
            }

            loadMapAsync();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Keys must match the ones read in onCreate.
        bundle.putString("mLocationId", locationId);
        bundle.putDouble("mMaxDistance", maxDistance);
        bundle.putBoolean("mFirstPass", firstPass);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the removal in onStop.
        PermissionsChecker.getInstance().addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // remove the listener:
        PermissionsChecker.getInstance().removeListener(this);
        FusedLocationHelper.getInstance().removeListener(this);
        if(snackbar != null){
            snackbar.dismiss();
            snackbar = null;
        }
    }

    /*
     * Location Listener interface methods.
     */

    @Override
    public void onReturned() {
    	// The failure toast is shown only while attached. onTimeout reuses this path.
    	if (isAdded()) {
            ViewUtils.showToastRes(R.string.SearchingForGPSLocationFailed, Toast.LENGTH_LONG);
    	}
    }

    @Override
    public void onDisabled() {
        ViewUtils.showToastRes(R.string.location_services_disabled, Toast.LENGTH_LONG);
    }

    @Override
    public void onTimeout() {
        // Same as an error.
        onReturned();
    }

    /**
     * Shows the name of the given location in the search bar.
     *
     * @param location The location whose name is shown.
     */
    void reverseGeocode(Location location) {
        // The name is written without firing change listeners, so the AddressTextWatcher does not
        // start a new search.
        searchBar.setDefaultText(location.getName());
        searchBar.setTextWithoutTriggeringChangeListeners(location.getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SuggestionsVisibilityEvent event) {
        if (event.shouldShowSuggestions()) {
            suggestionsView.setVisibility(View.VISIBLE);
            // Suggestions are reloaded every time they are shown, so recent locations stay
            // current.
            refreshSuggestions();
        } else {
            suggestionsView.setVisibility(View.GONE);
        }
    }


    /*
     * Map interaction things.
     */

    @Override
    public void onPermissionGranted(PermissionsChecker.PermissionType permissionType) {
        if (permissionType == PermissionsChecker.PermissionType.LOCATION) {
            if (map != null) {
                map.setMyLocationEnabled(true);
            }
            // Called even when the map is already set, so the map is requested again now that
            // permission is held.
            loadMapAsync();
        }
    }

    @Override
    public void onPermissionRationaleChanged(PermissionsChecker.PermissionType permissionType, boolean showRationale) {
        if(permissionType == PermissionsChecker.PermissionType.LOCATION){
            // A rationale change offers a Settings action for a limited time. A denial in
            // onPermissionDenied stays up until acted on.
            showLocationPermissionSnackbar(true, Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public void onPermissionDenied(PermissionsChecker.PermissionType permissionType) {
        if(permissionType == PermissionsChecker.PermissionType.LOCATION){
            showLocationPermissionSnackbar(false, Snackbar.LENGTH_INDEFINITE);
        }
    }

    /**
     * Distance in metres between two points of the visible region, scaled by mapScaleFactor and
     * converted to km. For example, 60,000 m gives 60000 × 0.33 / 1000 = 19.8 km.
     */
    public double getVisibleRadiusKm(VisibleRegion visibleRegion) {
        LatLng nearRight = visibleRegion.latLngBounds.getCenter();
        LatLng farLeft = new LatLng(visibleRegion.latLngBounds.southwest.latitude, visibleRegion.farLeft.longitude);
        double meters = GeoUtils.distanceBetween(nearRight, farLeft);
        return (meters * mapScaleFactor) / 1000;
    }


    /**
     * Applies a location together with a distance.
     *
     * @param location The location to apply.
     * @param distance The radius to apply, if distance search is enabled and it is not empty.
     */
    void applyDistanceAndLocation(Location location, String distance) {

        // First apply distance (including ui)
        if (AppConfig.getInstance().isDistanceEnabled() && !TextUtils.isEmpty(distance)) {
            // A non-empty distance must be numeric, or Double.valueOf throws.
            maxDistance = Double.valueOf(distance);
            setDistanceUi(maxDistance);
        }

        // Then just do the same as the location:
        onLocation(location);
    }

    /**
     * Applies the location, shows its name and centers the map on it.
     *
     * @param location The location we are to apply.
     */
    void onLocation(Location location) {

        // Must run first: the menu state and centerMapOnLocation both read the locationId it sets.
        applyLocation(location);
        invalidateOptionsMenu();
        reverseGeocode(location);
        centerMapOnLocation();
    }

    /**
     * Stores the id of the location and marks it as current in the suggestions view.
     *
     * @param location The location we want to apply.
     */
    void applyLocation(Location location) {

        locationId = location.getId();
        if (suggestionsView != null) {
            suggestionsView.setCurrentLocationIds(FormatUtils.splitToList(location.getId()));
        }
    }

    /**
     * Keeps the current map center and zooms to the given distance.
     *
     * @param maxDistanceKm  This is the corresponding zoom level.
     */
    private void recenterMapWithDistance(double maxDistanceKm) {
        // map must be non-null. The only shown caller checks for that.
        CameraPosition cameraPosition = map.getCameraPosition();
        animateCameraTo(cameraPosition.target, maxDistanceKm);

    }

    private void searchAddressesAt(LatLng latLng) {
        // A pending or running lookup is cancelled with interrupt, so only the latest centre's
        // result is looked up.
        if(geocodeFuture != null) {
            geocodeFuture.cancel(true);
            geocodeFuture = null;
        }
        LatLngLookupRunnable task = new LatLngLookupRunnable(this, latLng);
        geocodeFuture = executor.submit(task);
    }

    /**
     * Moves the camera to the given center with the distance requested; the resulting camera change
     * is not treated as a user move.
     *
     * @param location           This is where we want to move the camera to.
     * @param maxDistance  This is the distance to show around the center.
     */
    private void animateCameraTo(LatLng location, double maxDistance) {
        // Set before the update starts, so the camera change it causes is not taken as a user
        // move.
        this.ignoreCameraMove = true;
        CameraUpdate update = buildBoundsUpdate(location, maxDistance);
        map.animateCamera(update);
    }

    /**
     * The parameter is in kilometres despite its name and is converted to metres here. 0 becomes 1
     * km.
     */
    private CameraUpdate buildBoundsUpdate(LatLng center, double metres) {

        metres = (metres == 0 ? 1d : metres) * 1000;
        // Corners at bearings 45 and 225 from the centre give a box around it, which is then
        // fitted with no padding.
        LatLng ne = GeoUtils.destinationPoint(center, (metres / mapScaleFactor), 45);
        LatLng sw = GeoUtils.destinationPoint(center, (metres / mapScaleFactor), 225);
        LatLngBounds bounds = new LatLngBounds(sw, ne);
        return CameraUpdateFactory.newLatLngBounds(bounds, 0);
    }

    /**
     * Sets the distance into the seek bar and, as a whole number, into the suggestions view.
     *
     * @param distance This is the distance we want to set into the ui
     */
    private void setDistanceUi(double distance) {

        // Both views must exist. The suggestions view gets whole kilometres, e.g. 7.9 becomes "7".
        distanceSeekBar.setSeekBarDistance(distance);
        suggestionsView.setCurrentMaxDistance(String.valueOf((int)distance));
    }

    /**
     * Shows a snackbar informing the user about the need to enable the OS-level location permission.
     *
     * @param showSettings Whether to also show an action to open the device settings.
     * @param duration Duration to show the snackbar for.
     */
    private void showLocationPermissionSnackbar(boolean showSettings, int duration) {
        String messageFormat = getString(R.string.LocationPermissionEducation);
        // The message format takes the brand name as its only argument.
        String message = String.format(messageFormat, getString(R.string.brand_name));

        final Snackbar snackbar = ViewUtils.makeSnackbarText(rootView, message, duration);
        snackbar.setAction(showSettings ? R.string.Settings : R.string.OK,
                new SettingsClickListener(this, showSettings));
        // Kept so that onStop can dismiss it.
        this.snackbar = snackbar;
        this.snackbar.show();
    }

    @Override
    public void onLocation(android.location.Location location) {

        // A null fix is handled like a failed lookup.
        if (location != null) {
            lookupAddressAsync(location);
        } else {
            onReturned();
        }
    }

    @Override
    public void onLocationsFound(String query, List<Location> locations) {
        // View work from search results is moved to the UI thread.
        runOnUiThread(new SearchResultsRunnable(this, query, locations));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DistanceChangedEvent event) {
        // The distance is stored even before the map is loaded. Recentering keeps the centre, and
        // the animation's callback is ignored, so the seek bar value is not overwritten.
        maxDistance = event.getDistance();

        if (suggestionsView != null) {
            suggestionsView.setCurrentMaxDistance(String.valueOf((int)event.getDistance()));
        }

        if(map != null) {
            recenterMapWithDistance(maxDistance);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationListResult event) {
        // Null or empty results are ignored. Otherwise the update is posted to the root view and
        // runs after messages already queued.
        if(event.getLocations() != null && !event.getLocations().isEmpty()) {
            searchBar.clearFocusAndHideKeyboard();
            rootView.post(new LocationUpdateRunnable(this, event));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefineDoneEvent event){
        // Finishing the refine flow starts a GPS request, which asks for permission first if
        // needed.
        requestCurrentLocation();
    }

}

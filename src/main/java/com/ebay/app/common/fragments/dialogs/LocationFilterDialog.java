/*
 * Lets the user pick a location from the hierarchy held by LocationCache in one of three ways:
 * browsing parent and child levels, typing a name that LocationSearchIndex matches, or asking for
 * the device position and jumping to the nearest cached locations. A device fix flows from
 * FusedLocationHelper into onLocation, then into searchNearestLocations, which looks up nearby
 * locations on a background thread and updates the list on the UI thread. onDone reports the
 * choice to a LocationSelectionListener, found by tag or on the host activity, and also posts it
 * as a LocationsChangedEvent on the EventBus. Listeners are attached in onStart and onResume and
 * detached in onStop and onPause, and the last coordinates survive recreation through the saved
 * state.
 */
package com.ebay.app.common.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.logging.AppLog;
import com.ebay.app.core.events.LocationsChangedEvent;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.location.search.LocationSearchIndex;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.FusedLocationHelper;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.events.HomeFeedUnknownEvent;
import com.ebay.app.permissions.PermissionsChecker;
import com.ebay.app.permissions.PermissionsChecker.PermissionType;
import com.ebay.app.search.widgets.QuickFilterEditText;
import com.drarotor.android.beta.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * A filter dialog which filters by location.
 */
public class LocationFilterDialog extends HierarchicalFilterDialog<Location>
		implements FusedLocationHelper.LocationCallback, LocationSearchIndex.LocationSearchListener,
		PermissionsChecker.PermissionsListener {

	/**
	 * Log tag used for the location debugging messages.
	 */
	public static final String TAG = AppLog.tagFor(LocationFilterDialog.class);
	
	/**
	 * Latitude of the last device fix. The starting value 400 lies outside any real latitude and
	 * marks that no fix exists yet; onResume only repeats the nearby search when the value is
	 * below 360.
	 */
	private double latitude = 400;
	private double longitude;
	/**
	 * Chooses which analytics event onLocationSearch sends when a device search starts.
	 */
	private boolean refineSearch;
	/**
	 * Whether a fresh update was already requested after a null location; onLocation uses it to
	 * turn a second null result into a timeout.
	 */
	private boolean lastLocationRequested;
	private FusedLocationHelper locationHelper;
	/**
	 * When true, hasTitleButton returns false, which also turns off hasLocationSearch.
	 */
	private boolean locationDisabled;
	/**
	 * Text the user had typed when they tapped a result; passed with the chosen id to the listener
	 * and to the event.
	 */
	private String searchText = "";
	/**
	 * Stays true until onDone runs; onDestroy reports a cancellation only while it is still true,
	 * so a finished selection is not also reported as cancelled.
	 */
	private boolean selectionMade = true;
	/**
	 * When true, a device fix navigates straight to the nearest location instead of listing the
	 * nearby ones.
	 */
	private boolean autoLocate = true;
	/**
	 * True when the shown selection came from the device position; decides whether onDone sends
	 * latitude and longitude with the event.
	 */
	private boolean locationSet = false;
	QuickFilterEditText searchEditText;

	// Creates a builder for this dialog
	public static LocationFilterDialogBuilder builder() {
		return new LocationFilterDialogBuilder();
	}

	/**
	 * Collects the dialog options. The defaults are the current cached location id, no selection,
	 * no auto locate, no refine search, location enabled and a limit of -1.
	 */
	public static class LocationFilterDialogBuilder {

		private String locationId;
		private String listenerTag;
		private boolean selectionAllowed;
		private boolean autoLocate;
		private boolean refineSearch;
		private boolean locationDisabled;
		/**
		 * -1 means no depth limit: showLocations only filters by depth when the limit is not -1.
		 */
		private int locationLimit = -1;

		public LocationFilterDialogBuilder() {
			locationId = LocationCache.getCurrentLocationId(); // set initial default value
			selectionAllowed = false; // set initial default value
			autoLocate = false;// set initial default value
			refineSearch = false;// set initial default value
			locationDisabled = false;// set initial default value
		}

		public LocationFilterDialogBuilder setListenerTag(String listenerTag) {
			this.listenerTag = listenerTag;
			return this;
		}

		public LocationFilterDialogBuilder setLocationId(String locationId) {
			this.locationId = locationId;
			return this;
		}

		public LocationFilterDialogBuilder setSelectionAllowed(boolean selectionAllowed) {
			this.selectionAllowed = selectionAllowed;
			return this;
		}

		public LocationFilterDialogBuilder setRefineSearch(boolean refineSearch) {
			this.refineSearch = refineSearch;
			return this;
		}

		public LocationFilterDialogBuilder setAutoLocate(boolean autoLocate) {
			this.autoLocate = autoLocate;
			return this;
		}

		public LocationFilterDialogBuilder setLocationDisabled(boolean locationDisabled) {
			this.locationDisabled = locationDisabled;
			return this;
		}

		public LocationFilterDialogBuilder setLocationLimit(int locationLimit) {
			this.locationLimit = locationLimit;
			return this;
		}

		/**
		 * Hands every option to create, which resolves the id and stores the options on a new
		 * dialog.
		 */
		public LocationFilterDialog build() {
			return create(locationId, selectionAllowed, listenerTag, autoLocate, refineSearch, locationDisabled, locationLimit);
		}

	}

	/**
	 * A null or empty id falls back to the current cached location id; either way the value then
	 * passes through resolveId before configure stores it in the arguments.
	 */
	private static LocationFilterDialog create(String locationId, boolean selectionAllowed, String listener,
				   boolean autoLocate, boolean refineSearch, boolean locationDisabled, int locationLimit) {
		if (locationId == null || locationId.length() == 0) {
			locationId = LocationCache.getCurrentLocationId();
		}
		// Convert it to an ID if we can
		locationId = LocationCache.getInstance().resolveId(locationId);

		LocationFilterDialog fragment = new LocationFilterDialog();
		fragment.configure(locationId, selectionAllowed, listener, autoLocate, refineSearch,
				locationDisabled, locationLimit);

		return fragment;
	}
	
	/**
	 * Shows the given locations instead.
	 * @param locations The locations to show.
	 */
	void showLocations(List<Location> locations) {
		// A null list leaves the current items untouched. Otherwise the header views are cleared,
		// deeper levels are pruned when a limit is set, and an empty result shows the no results
		// state.
		if (locations != null) {
			clearHeaderViews();
			if (locationLimit != -1) {
				locations = filterByDepth(locations);
			}
			showItemsWithSuggestions(locations);

			if (locations.size() == 0) {
				showNoResults();
			}
		}
	}

	@Override
	protected boolean isSelectable(String id) {
		// A null id, such as the parent id returned at the top level, is never selectable.
		return id != null && super.isSelectable(id);
	}

	@Override
	protected List<Location> getChildItems(String id) {
		// Children of the cached location with this id; getChildId, isLeaf and isLimitReached read
		// the same cache.
		return LocationCache.getInstance().getLocationById(id).getChildren();
	}
	
	@Override
	protected String getChildCountText(String id) {
		return null;
	}

	@Override
	protected String getChildId(String id) {
		// Returns the id of the parent location, or null when the location has no parent.
		Location location = LocationCache.getInstance().getLocationById(id);
		if (location.getParent() != null) {
			return ((Location) location.getParent()).getId();
		} else {
			return null;
		}
	}

	@Override
	protected boolean isLeaf(String id) {
		// A location without children is a leaf.
		return LocationCache.getInstance().getLocationById(id).getChildren().size() == 0;
	}

	@Override
	protected int getTitle() {
		return R.string.SelectLocation;
	}
	
	@Override
	protected int getFilterTitleResId() {
		return 0;
	}

	@Override
	protected int getExtraTitleResId() {
		return 0;
	}

	@Override
	protected boolean hasTitleButton() {
		// The device location button appears only when location is not disabled and the device
		// reports a location feature, or debug settings are on.
		if (locationDisabled) {
			return false;
		}
		PackageManager pm = getActivity().getPackageManager();
		return pm.hasSystemFeature(PackageManager.FEATURE_LOCATION) || AppSettingsImpl.getInstance().isDebugEnabled();
	}
	
	@Override
	protected boolean hasLocationSearch() {
		// The device location search is offered only with autoLocate set and the title button
		// available.
		return autoLocate && hasTitleButton();
	}
	
	@Override
	protected boolean isLimitReached(String id) {
		// True when the location's tree depth is one less than the limit: with locationLimit 3, a
		// location of depth 2 has reached the limit.
		return LocationCache.getInstance().getLocationById(id).getTreeDepth() == locationLimit -1;
	}

	@Override
	protected void onDone(String id) {
		// Cleared first so onDestroy does not also report a cancellation, and the dialog stops
		// listening for device fixes once a choice is made.
		selectionMade = false;
		if (locationHelper != null) {
			locationHelper.removeListener(this);
		}

		LocationSelectionListener listener = getSelectionListener();
		if (listener != null) {
			listener.onLocationSelected(id, searchText);
		}

		// Coordinates are sent only when the selection came from the device position; otherwise
		// both are null.
		if(locationSet) {
			EventBus.getDefault().post(new LocationsChangedEvent(FormatUtils.singletonList(id), searchText, String.valueOf(latitude), String.valueOf(longitude)));
		} else {
			EventBus.getDefault().post(new LocationsChangedEvent(FormatUtils.singletonList(id), searchText, null, null));
		}
	}

	@Override
	protected void onLocationSearch() {
		// With permission granted, sends the analytics event and asks for a fix. Without it, asks
		// for permission only while attached to an activity; onPermissionGranted then starts the
		// fix.
		if (PermissionsChecker.getInstance().hasPermission(PermissionType.LOCATION)) {
			if (refineSearch) {
				new AnalyticsBuilder().sendEvent("RefineLocationUserSearch");
			} else {
				new AnalyticsBuilder().sendEvent("LocationUserSearch");
			}

			startLocationUpdates();
		} else if (isAdded()) {
			PermissionsChecker.getInstance().requestPermission(getActivity(), PermissionType.LOCATION);
		}

	}

	@Subscribe
	public void onChangeLocationSettingResult(HomeFeedUnknownEvent event){
		// Runs on a HomeFeedUnknownEvent from the EventBus. If neither the GPS nor the network
		// provider is on, the device location toggle is turned off; otherwise the location search
		// is retried.
		LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
		if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
			// Deselected user selection
			locationSet = false;
			if (locationSearchGps != null) {
				locationSearchGps.setChecked(false);
			}
		}else {
			onLocationSearch();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PackageManager pm = getActivity().getPackageManager();
		// locationHelper stays null on devices without a location feature unless debug is on;
		// onDone, onDestroy and onStop check for that.
		if (pm.hasSystemFeature(PackageManager.FEATURE_LOCATION) || AppSettingsImpl.getInstance().isDebugEnabled()) {
			locationHelper = FusedLocationHelper.getInstance();
		}
		
		// Restores the coordinates saved in onSaveInstanceState, so onResume can repeat the nearby
		// search.
		if (savedInstanceState != null) {
			latitude = savedInstanceState.getDouble("lat");
			longitude = savedInstanceState.getDouble("lng");
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rv = super.onCreateView(inflater, container, savedInstanceState);
		
		// Shows the search field with its hint, hides the margin used without search, then
		// attaches the text watcher and restores the device location toggle.
		if (rv != null) {
			searchEditText = (QuickFilterEditText) rv.findViewById(R.id.location_search_edit_text);
			searchEditText.setHint(getContext().getResources().getText(R.string.SearchByLocationName).toString());
			searchEditText.setVisibility(View.VISIBLE);
			rv.findViewById(R.id.searchless_margin).setVisibility(View.GONE);
		}
		
		QueryTextWatcher qtw = new QueryTextWatcher(this);
		searchEditText.addTextWatcher(qtw);
		this.restoreLocationChecked();

		return rv;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Only a dialog closed without onDone reports a cancellation to the listener.
		if (selectionMade) {
			if (locationHelper != null) {
				locationHelper.removeListener(this);
			}

			LocationSelectionListener listener = getSelectionListener();
			if (listener != null) {
				listener.onSelectionCancelled();
			}
		}
	}

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the inherited list field once the view is gone.
		list = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only rows carrying a tag react. Text of the minimum length is kept as searchText before
		// the field is cleared, so it can be reported with the final choice; the device toggle is
		// cleared because the user picked by hand.
		if (view.getTag() != null) {
			if (searchEditText.hasMinimumText()) {
				searchText = searchEditText.getText();
				searchEditText.clearText();
				searchEditText.clearFocusAndHideKeyboard();
			}
			this.clearSelection();
			super.onItemClick(parent, view, position, id);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The search index listener is only attached between onResume and onPause.
		LocationSearchIndex.getInstance().removeListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// A saved fix with nothing selected is searched again; this covers searchNearestLocations
		// returning early while the dialog was not visible. After attaching to the index, any
		// typed text is searched again.
		if (currentId == null && latitude < 360) {
			searchNearestLocations(latitude, longitude);
		}

		LocationSearchIndex.getInstance().addListener(this);
		if (searchEditText != null && searchEditText.hasMinimumText()) {
			LocationSearchIndex.getInstance().search(searchEditText.getText());
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putDouble("lat", latitude);
		outState.putDouble("lng", longitude);
	}


	@Override
	public void onStart() {
		super.onStart();
		// Permission and EventBus listeners live from onStart to onStop; the registration check
		// keeps the dialog from being registered twice.
		PermissionsChecker.getInstance().addListener(this);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		PermissionsChecker.getInstance().removeListener(this);
		if (locationHelper != null) {
			locationHelper.removeListener(this);
		}
		EventBus.getDefault().unregister(this);
	}

	private void configure(String locationId, boolean selectionAllowed, String listener, boolean autoLocate, boolean refineSearch, boolean locationDisabled, int locationLimit) {
		// Id, selection flag, listener tag and limit go into the arguments through the base class;
		// the other flags are plain fields.
		super.putLocationArguments(locationId, selectionAllowed, listener, false, locationLimit);
		this.refineSearch = refineSearch;
		this.locationDisabled = locationDisabled;
		this.autoLocate = autoLocate;
	}
	
	@Override
	protected Location findItem(String locationId) {
		return LocationCache.getInstance().getLocationById(locationId);
	}
	
	/**
	 * Shows the error toast even when not resumed, unlike onDisabled and onTimeout.
	 */
	@Override
	public void onReturned() {
		// We're unable to determine the current location
		ViewUtils.showToast(getString(R.string.GPSSearchError), Toast.LENGTH_LONG);
	}
	
	@Override
	public void onDisabled() {
		// Location services are disabled
		if (!isResumed()) return;
		ViewUtils.showToast(String.format(getString(R.string.LocationSettingsEducation)),Toast.LENGTH_LONG);
	}

	@Override
	public void onTimeout() {
		if (!isResumed()) return;
		ViewUtils.showToastRes(R.string.GPSTooSlow, Toast.LENGTH_LONG);
	}

	@Override
	public void onLocation(android.location.Location loc) {
		// A non-null fix goes straight to the nearby search. The first null asks for a fresh
		// update and sets lastLocationRequested; a second null clears the flag and reports a
		// timeout, so the next null starts over.
		if (loc != null) {
			// We now have a location, so do something useful with it.
			AppLog.debug(TAG, "LocationFilterDialog - geolocationFound()");
			// get latitude and longitude from location object and call searchNearestLocations
			searchNearestLocations(loc.getLatitude(), loc.getLongitude());
		} else {
			if (!lastLocationRequested) {
				AppLog.debug(TAG, "LocationFilterDialog - last known location was null, so requesting an update!");
				// Call to get the location updates
				requestLocationUpdate();

				lastLocationRequested = true;
			} else {
				// An update was already requested, so report a timeout
				lastLocationRequested = false;
				onTimeout();
			}
		}
	}
	
	/**
	 * Saves the coordinates and clears currentId before the visibility check, so onResume can redo
	 * the search later. The lookup runs on a new thread; only a non-empty result touches the UI,
	 * and that is done on the UI thread.
	 */
	private void searchNearestLocations(final double lat, final double lng) {
		latitude = lat;
		longitude = lng;
		currentId = null; // In case we're currently browsing another location
		// Don't bother if the fragment isn't visible
		if (!isVisible()) {
			return;
		}
		
		Log.d(TAG, "geolocationFound: latitude " + lat + " longitude " + lng);

		new Thread(() -> {
			final List<Location> locations = LocationCache.getInstance()
												.findNearbyLocations(lat, lng);
			if (locations != null && !locations.isEmpty()) {
				runOnUiThread(() -> {
					locationSet = true;
					// Navigates to the first nearby location when the current location feature is
					// off or autoLocate is set; otherwise lists the nearby locations with no
					// current id and refreshes the done button.
					if (!AppConfig.getInstance().isCurrentLocationEnabled() || autoLocate) {

						if (autoLocate) {
							ViewUtils.showToast(getString(R.string.LocationRecommendationHint, getString(R.string.brand_name)), Toast.LENGTH_LONG);
						}
						navigateTo(locations.get(0).getId());
					} else {
						ViewUtils.showToast(getString(R.string.GPSLocationFoundMessage), Toast.LENGTH_LONG);
						showItems(locations);
						currentId = null;
						updateDoneButton();
					}
				});
			}
		}).start();
	}
	
	/**
	 * Asks the helper for a location; the result arrives in onLocation or in the timeout and
	 * disabled callbacks.
	 */
	private void startLocationUpdates() {
		// Call to get the location updates
		locationHelper.requestLocation(getActivity(), this, true, false);
	}
	
	private void requestLocationUpdate() {
		// Used after a null last location: asks for continuous updates, and shows the searching
		// toast only when the helper reports an enabled provider.
		AppLog.debug(TAG, "LocationFilterDialog - requestLocationUpdate()");
		// Call to get the location updates
		locationHelper.requestLocationUpdates(getActivity(), this, true, false);
		if (FusedLocationHelper.getInstance().isProviderEnabled()) {
			ViewUtils.showToast(getString(R.string.GPSSearching), Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onPermissionGranted(PermissionType permType) {
		startLocationUpdates();
	}
	
	@Override
	public void onPermissionDenied(PermissionType permType) {
		// Don't need to do anything here.
	}
	
	@Override
	public void onPermissionRationaleChanged(PermissionType permType, boolean showRationale) {
		// Shows the permission education message only while attached.
		if (isAdded()) {
			ViewUtils.showToast(String.format(getString(R.string.LocationPermissionEducationFilterDialog),
					getString(R.string.brand_name)), Toast.LENGTH_LONG);
		}
	}
	
	/**
	 * Search results are posted to the UI thread through TextMatchRunnable before they touch the
	 * list.
	 */
	@Override
	public void onLocationsFound(String searchText, List<Location> locations) {
		((Activity) getContext()).runOnUiThread(new TextMatchRunnable(this, searchText, locations));
	}

	@Override
	protected boolean isClickable(String id) {
		return true;
	}
	
	@Override
	protected boolean showChildCounts() {
		return false;
	}
	
	/**
	 * Implemented by the fragment named by the listener tag or by the host activity;
	 * onLocationSelected comes from onDone and onSelectionCancelled from onDestroy.
	 */
	public static interface LocationSelectionListener {
		void onLocationSelected(String id, String searchText);

		void onSelectionCancelled();
	}


	@Override
	public void navigateToViewTag(View v) {
		// Browsing by hand also clears the device location selection.
		this.clearSelection();
		super.navigateToViewTag(v);
	}

	private void clearSelection() {
		locationSet = false;
		if (locationSearchGps != null) {
			locationSearchGps.setChecked(false);
		}
	}

	private void restoreLocationChecked() {
		// Turns the device toggle back on when location search is offered and the saved state asks
		// to use the GPS location on the home feed.
		if(hasLocationSearch() && locationSearchGps != null && new StateUtils().isUseGpsLocationOnHomeFeed()) {
			locationSearchGps.setChecked(true);
			locationSet = true;
		}
	}
	
	private LocationSelectionListener getSelectionListener() {
		LocationSelectionListener listener = null;

		// The fragment named by the listenerTag argument wins; the host activity is the fallback,
		// and null is returned when neither implements the interface.
		Fragment fragment = getFragmentManager().findFragmentByTag(getArguments().getString("listenerTag"));
		if (fragment != null && fragment instanceof LocationSelectionListener) {
			listener = (LocationSelectionListener) fragment;
		}

		if (listener == null && getActivity() instanceof LocationSelectionListener) {
			listener = (LocationSelectionListener) getActivity();
		}

		return listener;
	}

	final void applySearchText() {
		// Enough text runs an index search, whose results come back through onLocationsFound;
		// shorter text returns to the current level.
		if (searchEditText.hasMinimumText()) {
			LocationSearchIndex.getInstance().search(searchEditText.getText());
		} else {
			navigateTo(currentId);
		}
	}

}

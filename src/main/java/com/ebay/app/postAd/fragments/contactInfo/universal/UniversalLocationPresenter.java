/*
 * Drives the post-ad location screen by keeping an address model (address line, postal code,
 * coordinates and location id) in step with a map view, a text field and geocoding, and writes
 * that model back to the ad only when it is complete. A map-state value records what last
 * positioned the map: prefill from the ad, typed entry, a chosen suggestion, a user drag or
 * geolocation. Each callback (camera moves, resolved addresses, typed text) switches on that state
 * to decide which fields to overwrite. The precise flag and the ad's category together pick one of
 * four view states, which decide both validation and completeness. Location ids come from
 * nearest-location lookups or a suggestion search by locality, are rolled up to the category's
 * depth when terms are required, and the search subscriptions are held in a set that dispose()
 * clears.
 */
package com.ebay.app.postAd.fragments.contactInfo.universal;

import android.location.Address;
import android.text.TextUtils;
import android.util.Log;

import app.logging.AppLog;

import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.location.LocationSuggestionRepository;
import com.ebay.app.common.location.NearestLocationTracker;
import com.ebay.app.common.location.holder.LocationHolder;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.location.models.LocationSuggestion;
import com.ebay.app.common.location.models.LocationSuggestionType;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AddressValidator;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.events.ValueEvent;
import com.ebay.app.postAd.transmission.PostAdAnalytics;
import com.ebay.app.postAd.utils.LocationViewState;
import com.ebay.app.postAd.utils.UniversalLocation;
import com.ebay.app.postAd.utils.UniversalLocationMapState;
import com.google.android.gms.maps.model.LatLng;
import com.drarotor.android.beta.R;

import io.reactivex.disposables.CompositeDisposable;

public class UniversalLocationPresenter {

    private static final String TAG = AppLog.tagFor(UniversalLocationPresenter.class);
    private UniversalLocationView view;
    private Ad ad;
    private PostAdAnalytics adTransmitter;
    private LocationSuggestionRepository locationService;
    /**
     * Which action last positioned the map; it starts as INITIAL_EMPTY, is changed only through
     * setMapState, and the camera and geocode callbacks branch on it.
     */
    private UniversalLocationMapState mapState = UniversalLocationMapState.INITIAL_EMPTY;
    /**
     * Working address model that every input path edits; persistAddressFields copies it into the
     * ad only when isLocationComplete passes.
     */
    private UniversalLocation addressFields;
    /**
     * Whether the user wants an exact street address; together with the category's postal flag it
     * selects the view state in getViewState.
     */
    private boolean isPrecise;
    /**
     * Set by markCameraSyncPending and cleared at the end of every onCameraMoveEnded, so the next
     * camera stop in INITIAL_PREFILL or USER_ENTRY shows the device location at the map centre
     * once.
     */
    private boolean awaitingCameraSettle = false;
    /**
     * Suggestion picked from the list; in SUGGESTED state its keyword and location id are used,
     * and setMapLocation clears it when the map is moved.
     */
    private LocationSuggestion selectedSuggestion;
    /**
     * Holds the locality-search subscriptions so dispose() can clear them when the screen is torn
     * down.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Source of the nearest-location-lookup switch read by isPostalEnabled.
     */
    private AppConfig config;
    /**
     * Set by markPendingAdUpdate; the next handled address entry sends the manual-entry tracking
     * event once and resets it.
     */
    private boolean pendingAdUpdate;

    /**
     * Takes the config and the suggestion repository from their singletons.
     */
    UniversalLocationPresenter(UniversalLocationView view, Ad ad, PostAdAnalytics adTransmitter) {
        this(view, ad, adTransmitter, AppConfig.getInstance(), LocationSuggestionRepository.getInstance());
    }

    /**
     * Receives the config and the suggestion repository as arguments instead of reading the
     * singletons, and starts with an empty address model.
     */
    protected UniversalLocationPresenter(UniversalLocationView view,
                                         Ad ad,
                                         PostAdAnalytics adTransmitter,
                                         AppConfig config,
                                         LocationSuggestionRepository suggestionService) {
        this.view = view;
        this.ad = ad;
        this.adTransmitter = adTransmitter;
        this.config = config;
        this.locationService = suggestionService;
        this.addressFields = new UniversalLocation();
    }

    LocationSuggestion getSelectedSuggestion() {
        return selectedSuggestion;
    }

    void setSelectedSuggestion(LocationSuggestion selectedSuggestion) {
        this.selectedSuggestion = selectedSuggestion;
    }

    boolean isPrecise() {
        return isPrecise;
    }

    /**
     * Pushes the newly derived view state to both the view and the address model, so both work
     * from the same state after a toggle.
     */
    void setPrecise(boolean isPrecise) {
        this.isPrecise = isPrecise;
        view.applyViewState(getViewState());
        addressFields.setViewState(getViewState());
    }

    void setAddressLine(String search) {
        addressFields.setAddressString(search);
    }

    void setPostalCode(String postalCode) {
        addressFields.setPostalCode(postalCode);
    }

    /**
     * Seeds the map and the fields from the ad, taking one of three paths. With no id, address or
     * postcode, it asks the view for the device location. With coordinates, it centres the map and
     * geocodes address plus postcode. Otherwise it places a marker from the cached location and
     * geocodes the stored address. The model then gets the ad's address, postcode and id in every
     * case, and the coordinates when they parse.
     */
    void initialiseFromAd() {
        String originalLocationId = ad.getLocationId();
        String originalSearchLocation = ad.getFullAddress();
        String originalPostalCode = ad.getAddressZipCode();

        Log.d(TAG,"Initializing location from posting ad with params:" + "\n"
                + "locationId: " + originalLocationId  + ", "+ "\n"
                + "postal code: " + originalPostalCode  + ", " + "\n"
                + "lat: " + ad.getAddressLatitude() + ", "
                + "lon: " + ad.getAddressLongitude()  + ", "+ "\n"
                + "full address: " + originalSearchLocation
        );

        // if we still don't have valid location info the user needs to start manually
        if (TextUtils.isEmpty(originalLocationId) &&
                TextUtils.isEmpty(originalSearchLocation) &&
                TextUtils.isEmpty(originalPostalCode)) {
            setMapState(UniversalLocationMapState.INITIAL_EMPTY);
            view.showMapView();
            view.requestLocation();
        } else if (!TextUtils.isEmpty(ad.getAddressLatitude()) && !TextUtils.isEmpty(ad.getAddressLongitude())) {
            // If ad has some sort of address information then show it in search field, but if we also have coordinates, we can fill those in
            try {
                double lat = Double.parseDouble(ad.getAddressLatitude());
                double lng = Double.parseDouble(ad.getAddressLongitude());
                view.centerMap(new LatLng(lat, lng));
                view.refreshMap();
            } catch (NumberFormatException nfe) {
                // non-numeric coordinates: show the map without centring it
                view.showMapView();
            }
            // Set after the try block, so the state is INITIAL_PREFILL even when the coordinates
            // fail to parse; a later geocode result in this state only moves the camera.
            setMapState(UniversalLocationMapState.INITIAL_PREFILL);
            if (!TextUtils.isEmpty(originalPostalCode)) {
                // For example, address "12 High St" and postcode "AB1 2CD" give the query "12 High
                // St, AB1 2CD". Nothing is geocoded on this path when the postcode is empty.
                String query = joinAddress(originalSearchLocation, originalPostalCode);
                applySearchText(query);
            }
        } else {
            // If it doesn't, we should set the map view to show the city we're posting in,
            // and set the search box to show either the city, or the city + some postcode
            Location location = LocationCache.getInstance().getLocationById(originalLocationId);
            // The marker needs the cached location's coordinates; without an id the map is only
            // shown.
            if (!TextUtils.isEmpty(originalLocationId)) {
                view.placeMarkerAt(new LatLng(location.getLatitude(), location.getLongitude()));
            } else {
                view.showMapView();
            }
            applySearchText(originalSearchLocation);
            setMapState(UniversalLocationMapState.INITIAL_PREFILL);
        }

        // Parses again rather than reusing the earlier values: empty strings throw
        // NumberFormatException and null throws NullPointerException, and either leaves the
        // model's coordinates unset.
        try {
            LatLng coords = new LatLng(Double.parseDouble(ad.getAddressLatitude()), Double.parseDouble(ad.getAddressLongitude()));
            addressFields.setLatLng(coords);
        } catch (NumberFormatException | NullPointerException nfe) {
            // just absorb it
        }

        addressFields.setAddressString(originalSearchLocation);
        addressFields.setPostalCode(originalPostalCode);
        addressFields.setLocationId(originalLocationId);

        view.setAddressLine(originalSearchLocation);
    }

    /**
     * Each view state demands a different set of checks. Every state needs a valid location,
     * postal states also need a valid postcode, and precise states also need a valid address line.
     * FUZZY_WITHOUT_POSTAL falls to the default branch and needs only the location.
     */
    public boolean isLocationComplete() {
        switch (getViewState()) {
            case PRECISE_WITH_POSTAL:
                return addressFields.isPostalCodeValid() && addressFields.hasValidLocation() && addressFields.isAddressValid();
            case PRECISE_WITHOUT_POSTAL:
                return addressFields.hasValidLocation() && addressFields.isAddressValid();
            case FUZZY_WITH_POSTAL:
                return addressFields.isPostalCodeValid() && addressFields.hasValidLocation();
            default:
                return addressFields.hasValidLocation();
        }
    }

    void submitAd() {
        adTransmitter.trackLocationSearchFailed(ad);
    }

    public void dispose() {
        disposables.clear();
    }

    void saveAddressState() {
        persistAddressFields();
    }


    void markPendingAdUpdate() {
        this.pendingAdUpdate = true;
    }

    void markCameraSyncPending() {
        awaitingCameraSettle = true;
    }

    void startGeolocation() {
        AppLog.debug(TAG, "Geolocation started (startGeolocationWithPermission)");

        // INITIAL_EMPTY falls through, so each listed state switches to GEOLOCATION and asks the
        // view to update the address. SUGGESTED is not listed and keeps its state.
        switch (mapState) {
            case INITIAL_EMPTY:

            case INITIAL_PREFILL:
            case USER_ENTRY:
            case USER_MAP_MOVE:
            case GEOLOCATION:
                setMapState(UniversalLocationMapState.GEOLOCATION);
                view.updateAddress();
                break;
        }
    }

    /**
     * Acts only when the view reports location enabled; it moves the camera to the map's current
     * centre.
     */
    public void moveToMapCenter() {
        if (view.isLocationEnabled()) {
            double lat = view.getMapCenter().latitude;
            double lng = view.getMapCenter().longitude;
            view.moveTo(lat, lng);
        }
    }

    void onCameraMoveEnded() {
        AppLog.debug(TAG, "onCameraMoveEnded");
        // INITIAL_PREFILL falls through to USER_ENTRY, where a stop matters only if a sync was
        // requested. USER_MAP_MOVE and GEOLOCATION store the new centre as the location.
        // INITIAL_EMPTY and SUGGESTED do nothing here.
        switch (mapState) {
            case INITIAL_PREFILL:

            case USER_ENTRY:
                if (awaitingCameraSettle) {
                    view.showDeviceLocation(toAndroidLocation(view.getMapCenter()));
                }
                break;
            case USER_MAP_MOVE:
                setMapLocation(view.getMapCenter());
                break;
            case GEOLOCATION:
                setMapLocation(view.getMapCenter());
                break;
        }
        // Cleared after every stop whatever the state, so one request covers one camera stop.
        awaitingCameraSettle = false;
    }

    void onCameraMoveStartedByUser() {
        AppLog.debug(TAG, "onCameraMoveStartedByUser");
        // Every listed state falls through to one branch, so any user drag hides the map view and
        // switches to USER_MAP_MOVE; the next camera stop then takes the centre as the location.
        switch (mapState) {

            case INITIAL_EMPTY:

            case INITIAL_PREFILL:

            case SUGGESTED:

            case USER_ENTRY:
            case USER_MAP_MOVE:
            case GEOLOCATION:
                view.hideMapView();
                setMapState(UniversalLocationMapState.USER_MAP_MOVE);
                break;
        }
    }

    /**
     * A suggestion whose location is of type LOCATION supplies its own id; any other type supplies
     * its parent's id.
     */
    private String getSuggestionLocationId(LocationSuggestion selectedSuggestion) {
        return selectedSuggestion.getLocation().getLocationSuggestionType() == LocationSuggestionType.LOCATION ?
                selectedSuggestion.getLocation().getId() :
                selectedSuggestion.getLocation().getParentId();
    }

    /**
     * A recognised postal code is first normalised by AddressValidator, and then the country name
     * is appended if it is missing.
     */
    private String buildSearchQuery(String address) {
        String query = address;
        if (AddressValidator.AddressLookup.isPostalCode(address)) {
            query = AddressValidator.AddressLookup.normalizePostalCode(address);
        }
        return appendCountry(query);
    }

    /**
     * Handles a geocoder result, writing different fields depending on the map state. A result
     * without a first address line is ignored. In the fuzzy view states the line is normalised by
     * AddressValidator before use.
     */
    void onAddressResolved(Address address) {
        String addressString = address.getAddressLine(0);
        if (addressString == null) {
            return;
        }
        if (getViewState().equals(LocationViewState.FUZZY_WITH_POSTAL) || getViewState().equals(LocationViewState.FUZZY_WITHOUT_POSTAL)) {
            addressString = AddressValidator.AddressLookup.normalizeAddress(addressString);
        }
        switch (mapState) {
            // For a chosen suggestion, the id comes from the suggestion and the coordinates from
            // the geocoder. The postcode is set only for postcode suggestions. The text field
            // shows the suggestion's keyword rather than the geocoded line.
            case SUGGESTED:
                String suggestionLocationId = getSuggestionLocationId(selectedSuggestion);
                addressFields.setLocationId(suggestionLocationId);
                addressFields.setLatLng(new LatLng(address.getLatitude(), address.getLongitude()));
                if (selectedSuggestion.getSuggestionType() == LocationSuggestionType.POSTCODE) {
                    addressFields.setPostalCode(selectedSuggestion.getKeyword());
                }
                view.setAddressLine(selectedSuggestion.getKeyword());
                view.centerMap(new LatLng(address.getLatitude(), address.getLongitude()));
                setCoordinates(address.getLatitude(), address.getLongitude());
                break;
            // For typed entry, the geocoded line, postcode and coordinates replace the model's.
            // The id comes from the nearest-location lookup when it is enabled, and otherwise from
            // a suggestion search on the locality.
            case USER_ENTRY:
                if (!AddressValidator.AddressLookup.isPreciseAddress(addressString)&& ( getViewState() == LocationViewState.PRECISE_WITH_POSTAL  || getViewState() == LocationViewState.PRECISE_WITHOUT_POSTAL )){
                    view.hideProgress();
                }
                addressFields.setAddressString(addressString);
                view.setAddressLine(addressString);
                setCoordinates(address.getLatitude(), address.getLongitude());
                addressFields.setPostalCode(address.getPostalCode());
                addressFields.setLatLng(new LatLng(address.getLatitude(), address.getLongitude()));
                if (isPostalEnabled()) {
                    saveLastKnownLocation(address.getLatitude(), address.getLongitude());
                } else {
                    lookupLocationIdByLocality(address.getLocality());
                }
                break;
            // Prefill keeps the ad's stored fields and only moves the camera to the geocoded
            // point.
            case INITIAL_PREFILL:
                setCoordinates(address.getLatitude(), address.getLongitude());
                break;
            // After a drag, the coordinates stay at the map centre rather than the geocoded point.
            // With nearest lookup enabled, setMapLocation already started the lookup when the
            // camera stopped, so only the locality search runs here.
            case USER_MAP_MOVE:
                addressFields.setPostalCode(address.getPostalCode());
                addressFields.setAddressString(addressString);
                addressFields.setLatLng(view.getMapCenter());
                view.setAddressLine(addressString);
                if (!isPostalEnabled()) {
                    lookupLocationIdByLocality(address.getLocality());
                }
                break;
            case GEOLOCATION:
                addressFields.setPostalCode(address.getPostalCode());
                addressFields.setAddressString(addressString);
                addressFields.setLatLng(new LatLng(address.getLatitude(), address.getLongitude()));
                view.setAddressLine(addressString);
                if (isPostalEnabled()) {
                    saveLastKnownLocation(address.getLatitude(), address.getLongitude());
                } else {
                    lookupLocationIdByLocality(address.getLocality());
                }
                break;
        }
    }

    /**
     * Uses a case-insensitive substring test. For example, with country "Ireland", "Cork" becomes
     * "Cork, Ireland", while "cork, ireland" is returned unchanged.
     */
    private String appendCountry(String query) {
        if (!query.toLowerCase().contains(CoreApplication.getInstance().getCountryName().toLowerCase())) {
            Log.d(TAG, "Search query doesn't have country. Appending CountryName to search query...");
            return query + ", " + CoreApplication.getInstance().getCountryName();
        }
        return query;
    }

    void onCameraMoveStartedByApp() {
        AppLog.debug(TAG, "onCameraMoveStartedByApp");
        switch (mapState) {
            case INITIAL_EMPTY:
            case INITIAL_PREFILL:
            case SUGGESTED:
            case USER_ENTRY:
            case USER_MAP_MOVE:
            case GEOLOCATION:
        }
    }

    String getLocationId() {
        return addressFields.getLocationId();
    }

    void setLocationId(String locationId) {
        // When terms are required, the id is rolled up to the category's maximum location level
        // before it is stored. This needs the ad's category in CategoryCache and the id known to
        // LocationCache.
        if (PostAdConfig.getInstance().isTermsRequired()) {
            String currentCategory = ad.getCategoryId();
            Category category = CategoryCache.getInstance().getCategory(currentCategory);
            // Roll the location up to the category's maximum location depth
            int requiredLocationDepth = category.getMaxLocationLevel();
            // Needs the id to be present in LocationCache; the cached Location computes its
            // ancestor id at this depth.
            locationId = rolledUpLocationId(locationId, requiredLocationDepth);
        }
        addressFields.setLocationId(locationId);
    }

    /**
     * Hands the coordinates to NearestLocationTracker to resolve; no result comes back to this
     * method, and nothing is stored here.
     */
    private void saveLastKnownLocation(double lat, double lng) {
        NearestLocationTracker.getInstance().resolveNearest(lat, lng);
    }

    /**
     * Two flags give four states: precise or fuzzy from isPrecise, and with or without postal from
     * the category. The state is derived afresh on each call rather than cached.
     */
    LocationViewState getViewState() {
        if (isPrecise) {
            if (isPostalCategory()) {
                return LocationViewState.PRECISE_WITH_POSTAL;
            } else {
                return LocationViewState.PRECISE_WITHOUT_POSTAL;
            }
        } else {
            if (isPostalCategory()) {
                return LocationViewState.FUZZY_WITH_POSTAL;
            } else {
                return LocationViewState.FUZZY_WITHOUT_POSTAL;
            }
        }
    }

    /**
     * An empty entry first clears the id and the postcode. In SUGGESTED state the suggestion's
     * keyword replaces the typed text for both geocoding and storage. Otherwise non-empty text is
     * geocoded and checked against the precision mode, and empty text blanks the stored address
     * line.
     */
    private void handleAddressEntry(ValueEvent event) {
        String search = event.getValue();
        if (TextUtils.isEmpty(search)) {
            clearAddressFields();
        }
        if (mapState == UniversalLocationMapState.SUGGESTED) {
            search = selectedSuggestion.getKeyword();
            applySearchText(search);
        } else if (!TextUtils.isEmpty(search)) {
            applySearchText(search);
            togglePrecisionIfNeeded(search);
        } else {
            setAddressLine("");
        }
        addressFields.setAddressString(search);
        // Send tracking when user changes location
        if (pendingAdUpdate) {
            adTransmitter.trackLocationManualEntered(ad);
            pendingAdUpdate = false;
        }
    }

    /**
     * Stores the raw text at once, then sends it for geocoding; a resolved address may later
     * overwrite it through onAddressResolved.
     */
    void onLocationTextEntered(String search) {
        setAddressLine(search);
        applySearchText(search);
    }

    /**
     * Runs when the camera stops after a drag or geolocation. It stores the centre, starts a
     * nearest lookup if enabled, shows the point, and drops any suggestion so later results are
     * not tied to it.
     */
    private void setMapLocation(LatLng latLng) {
        addressFields.setLatLng(latLng);
        if (isPostalEnabled()) {
            saveLastKnownLocation(latLng.latitude, latLng.longitude);
        }
        android.location.Location location = toAndroidLocation(latLng);
        view.showDeviceLocation(location);
        selectedSuggestion = null;
    }

    /**
     * Moves the camera only when the view reports location enabled; the address model is not
     * changed.
     */
    public void setCoordinates(double lat, double lng) {
        if (view.isLocationEnabled()) {
            view.moveTo(lat, lng);
        }
    }

    void onUserAddressEntered(ValueEvent event) {
        AppLog.debug(TAG, "User entered address: " + event.getValue());
        // Every state falls through to the INITIAL_EMPTY branch, so any typed address hides the
        // map view, switches to USER_ENTRY and then handles the text.
        switch (mapState) {
            case INITIAL_PREFILL:
            case SUGGESTED:
            case USER_ENTRY:
            case USER_MAP_MOVE:
            case GEOLOCATION:

            case INITIAL_EMPTY:
                view.hideMapView();
                setMapState(UniversalLocationMapState.USER_ENTRY);
                handleAddressEntry(event);
                break;
        }
    }

    private String rolledUpLocationId(String originalLocationId, int requiredLocationDepth) {
        return LocationCache.getInstance().getLocationById(originalLocationId).getLocationIdRolledUpToDepth(requiredLocationDepth);
    }

    /**
     * A null location means the lookup failed, and the current id is kept.
     */
    void onNearestLocation(LocationHolder holderEvent) {
        if (holderEvent.getLocation() == null) {
            Log.d(TAG, "Nearest Location Lookup FAILED");
        } else {
            Log.d(TAG, "Nearest Location Lookup Success: " + holderEvent.getLocation().getId() + ", name:" + holderEvent.getLocation().getName());
            applyLocationId(holderEvent.getLocation().getId());
        }
    }

    void refreshView() {
        view.hideSuggestions();
    }

    /**
     * Searches suggestions by locality and, on the main thread, takes the first result's location
     * id. Empty results, errors and a null locality leave the id unchanged. The id goes through
     * setLocationId, so it may be rolled up.
     */
    private void lookupLocationIdByLocality(String locality) {
        AppLog.debug(TAG, "Looking up location id by locality: " + locality);
        if (locality != null) {

            disposables.add(locationService.fetchSuggestions(locality)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            list -> {
                                if (list.getSize() > 0) {
                                    LocationSuggestion suggestion = list.get(0);
                                    setLocationId(suggestion.getLocation().getId());
                                }
                            },
                            e -> {
                                // lookup errors are ignored
                            })
            );
        }
    }

    /**
     * Empty or null text is ignored; otherwise the text is trimmed, turned into a query and passed
     * to the view for lookup.
     */
    private void applySearchText(String search) {
        if (!TextUtils.isEmpty(search)) {
            String searchQuery = buildSearchQuery(search.trim());
            view.lookupAddress(searchQuery);
        }
    }

    private void applyLocationId(String locationId) {
        setLocationId(locationId);
    }


    /**
     * Returns the first line alone when either line is empty, or when the first already contains
     * the second, ignoring case.
     */
    private String joinAddress(String addressLine1, String addressLine2) {
        // Check to see if we have address/postcode in our search field already and have contents for both
        if (!TextUtils.isEmpty(addressLine1) && !TextUtils.isEmpty(addressLine2) && !addressLine1.toLowerCase().contains(addressLine2.toLowerCase())) {
            return String.format("%s, %s", addressLine1, addressLine2);
        }
        return addressLine1;
    }

    /**
     * Leaves the address line and the coordinates untouched; only the id and the postcode are
     * reset.
     */
    private void clearAddressFields() {
        addressFields.setLocationId("");
        addressFields.setPostalCode("");
    }

    /**
     * An incomplete location is never written, so the ad keeps its previous values.
     */
    private void persistAddressFields() {

        if (isLocationComplete()) {
            addressFields.applyToAd(ad);
        }
    }

    /** Takes back the errors that validateLocation showed. */
    void resetValidation() {
        view.hideSuggestions();
    }

    void setMapState(UniversalLocationMapState mapState) {
        AppLog.debug(TAG, "                                     NEW MAP STATE: " + mapState.name());
        this.mapState = mapState;
    }

    /**
     * True when nothing is selected or the keyword differs; the comparison is case-sensitive.
     */
    boolean isDifferentFromSuggestion(String keyword) {
        return !(selectedSuggestion != null && keyword.equals(selectedSuggestion.getKeyword()));
    }

    public void onPause() {
    }

    /**
     * Postal applies only when preview is enabled in PostAdConfig and the ad's category is, or has
     * as a parent, one of the default tags. The loop stops at the first match, and a category with
     * a null id never qualifies.
     */
    private boolean isPostalCategory() {
        boolean show = false;

        if (PostAdConfig.getInstance().isPreviewEnabled()) {
            String currentCategory = this.ad.getCategoryId();
            Category category = CategoryCache.getInstance().getCategory(currentCategory);

            if (category.getId() != null) {
                for (String id : PostAdConfig.getInstance().getDefaultTags()) {
                    if (category.hasParent(id) || category.getId().equals(id)) {
                        show = true;
                        break;
                    }
                }
            }
        }

        return show;
    }

    private boolean isPostalEnabled() {
        return config.isNearestLocationLookupEnabled();
    }

    /**
     * Wraps the map point in a platform Location with an empty provider name for the view's
     * device-location display.
     */
    private android.location.Location toAndroidLocation(LatLng center) {
        android.location.Location location = new android.location.Location("");
        location.setLatitude(center.latitude);
        location.setLongitude(center.longitude);
        return location;
    }

    /**
     * Acts only when the kind of text disagrees with the mode: a precise address in a fuzzy state,
     * or a postal code in a precise state. In those cases it hides progress without changing
     * isPrecise.
     */
    private void togglePrecisionIfNeeded(String search) {
        LocationViewState viewState = getViewState();
        if (AddressValidator.AddressLookup.isPreciseAddress(search) && (viewState == LocationViewState.FUZZY_WITH_POSTAL || viewState == LocationViewState.FUZZY_WITHOUT_POSTAL)) {
            Log.d(TAG, "conditionallyTogglePrecisionSwitch: precise address entered in Fuzzy mode");
            view.hideProgress();
        } else if (AddressValidator.AddressLookup.isPostalCode(search) && (viewState == LocationViewState.PRECISE_WITH_POSTAL || viewState == LocationViewState.PRECISE_WITHOUT_POSTAL)) {
            Log.d(TAG, "conditionallyTogglePrecisionSwitch: zip code  entered in Precise mode");
            view.hideProgress();
        }
    }

    /**
     * Reports only the first failing check to the view, in the order address line, then postcode,
     * then location. Checks that the current state does not need are skipped.
     */
    public void validateLocation() {

        switch (getViewState()) {
            case FUZZY_WITH_POSTAL:
                if (!addressFields.isPostalCodeValid()) {
                    view.setAddress(addressFields.getPostalCode());
                } else if (!addressFields.hasValidLocation()) {
                    view.hideMarker();
                }
                break;
            case PRECISE_WITH_POSTAL:
                if (!addressFields.isAddressValid()) {
                    view.setZoomLevel(R.string.PostLocationEmptyAddress);
                } else if (!addressFields.isPostalCodeValid()) {
                    view.setAddress(addressFields.getPostalCode());
                } else if (!addressFields.hasValidLocation()) {
                    view.hideMarker();
                }
                break;
            case PRECISE_WITHOUT_POSTAL:
                if (!addressFields.isAddressValid()) {
                    view.setZoomLevel(R.string.PostLocationEmptyAddress);
                } else if (!addressFields.hasValidLocation()) {
                    view.hideMarker();
                }
                break;
            default:
                if (!addressFields.hasValidLocation()) {
                    view.hideMarker();
                } else {
                    addressFields.isAddressEmpty();
                }
                break;
        }
    }

    /**
     * Does nothing when the flag is false; otherwise it sends the on or off tracking event
     * according to the current isPrecise.
     */
    void updateAdPrecision(boolean isChecked) {
        if (!isChecked) {
            return;
        }
        if (isPrecise) {
            adTransmitter.trackLocationToggleOn(ad);
        } else {
            adTransmitter.trackLocationToggleOff(ad);
        }
    }

    UniversalLocationMapState getMapState() {
        return mapState;
    }
}

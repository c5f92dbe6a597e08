/*
 * Lets the user set where an ad being posted or edited is located, using a Google map, an address
 * field with live suggestions, device geolocation and a precise/fuzzy switch. The fragment is the
 * view for UniversalLocationPresenter. User input goes to the presenter: suggestion taps,
 * ValueEvent entries, the switch, the my-location button and EventBus events. The presenter calls
 * back through the UniversalLocationView methods to move the camera, redraw the marker or circle,
 * and set address text or errors. Address lookups run as geocode tasks that are given this
 * fragment or a GeocodeHandler built from it, and device fixes arrive in onLocation. The map loads
 * asynchronously after onResume, so every map call is null-guarded, and listeners registered in
 * onStart are removed in onStop.
 */
package com.ebay.app.postAd.fragments.contactInfo.universal

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.location.Address
import android.location.Location
import android.os.AsyncTask
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Switch
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.logging.AppLog
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.adapters.LocationSuggestionAdapter
import com.ebay.app.common.adapters.animation.ChangeAnimator
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.fragments.dialogs.LocationFilterDialog
import com.ebay.app.common.location.LocationPermissionHelper
import com.ebay.app.common.location.LocationSuggestionRepository
import com.ebay.app.common.location.holder.LocationHolder
import com.ebay.app.common.location.models.LocationSuggestion
import com.ebay.app.common.location.models.LocationSuggestionList
import com.ebay.app.common.location.models.LocationSuggestionType
import com.ebay.app.common.utils.AddressValidator
import com.ebay.app.common.utils.AppSettingsImpl
import com.ebay.app.common.utils.FusedLocationHelper
import com.ebay.app.common.utils.PlayServicesStatus
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.permissions.PermissionsChecker
import com.ebay.app.permissions.RationaleSnackbar
import com.ebay.app.postAd.config.PostAdConfig
import com.ebay.app.postAd.events.LocationSelectedEvent
import com.ebay.app.postAd.events.ValueEvent
import com.ebay.app.postAd.fragments.PostAdSpokeFragment
import com.ebay.app.postAd.fragments.geocode.ForwardGeocodeTask
import com.ebay.app.postAd.fragments.geocode.GeocodeCallback
import com.ebay.app.postAd.fragments.geocode.GeocodeHandler
import com.ebay.app.postAd.fragments.geocode.ReverseGeocodeTask
import com.ebay.app.postAd.transmission.PostAdAnalytics
import com.ebay.app.postAd.utils.LocationViewState
import com.ebay.app.postAd.utils.UniversalLocationMapState
import com.ebay.app.postAd.views.universalLocation.UniversalLocationAddressEditText
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.drarotor.android.beta.R
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Besides being the presenter's view, the fragment receives geocode results, fused-location fixes,
 * permission changes and location-list selections through the interfaces it implements.
 */
class PostAdUniversalLocationFragment : PostAdSpokeFragment(), UniversalLocationView, GeocodeCallback, FusedLocationHelper.LocationCallback, PermissionsChecker.PermissionsListener, LocationFilterDialog.LocationSelectionListener {

    companion object {
        /**
         * Bundle key under which mapNeedsInit is saved in onSaveInstanceState and read back in
         * onCreate.
         */
        private var firstPassKey = "mFirstPass"
        /**
         * Radius in metres of the circle drawn in fuzzy mode around the camera target, so an area
         * of about 400 m is shown instead of an exact point.
         */
        private val fuzzyCircleRadius = 400.0

        /**
         * Camera zoom used by moveToPreciseLocation; higher values are closer, so precise mode
         * shows more street detail than fuzzy (15, used by centerMap and moveToFuzzyLocation) or
         * overview (11, used by placeMarkerAt).
         */
        private const val preciseZoom = 17.0f
        private const val fuzzyZoom = 15.0f
        private const val overviewZoom = 11.0f
        internal val TAG = AppLog.tagFor(PostAdUniversalLocationFragment::class.java)
        /**
         * Used as a mask in showFuzzyCircle: ANDed with the primary colour it keeps the primary
         * RGB and caps the alpha bits at 77 of 255. For example, 0xFF1E88E5 becomes 0x4D1E88E5,
         * about 30% opaque.
         */
        private val circleFillColor = Color.argb(77, 255, 255, 255)
    }

    /**
     * Both are singletons fetched on first use; the repository serves the suggestion lookups in
     * lookupSuggestions.
     */
    private val postConfig by lazy { PostAdConfig.getInstance() }
    private val locationSuggestionsRepository by lazy { LocationSuggestionRepository.instance }

    /**
     * Its checked state says whether the ad shows a precise marker or a fuzzy circle, and
     * setupPrecisionSwitch copies it into presenter.isPrecise.
     */
    internal var precisionSwitch: Switch? = null
    private var myLocationButton: ImageButton? = null
    internal var addressEditText: UniversalLocationAddressEditText? = null
    private var suggestionsList: RecyclerView? = null

    /**
     * At most one of these two is non-null after any drawing method. showFuzzyCircle drops the
     * marker, showPreciseMarker drops the circle, and hideMarker drops both. refreshMap relies on
     * null meaning "draw anew".
     */
    private var preciseMarker: Marker? = null
    private var fuzzyCircle: Circle? = null

    /* The tooltip layout. */
    private var tooltipLayout: LinearLayout? = null

    /* The hidden overlay to intercept touch events. */
    private var tooltipOverlay: View? = null

    /* The tooltip hidden overlay touch event listener. */
    private var tooltipTouchListener: View.OnTouchListener? = null

    /**
     * Created in onCreate; tracker must be assigned first because the presenter is constructed
     * with it.
     */
    internal var presenter: UniversalLocationPresenter? = null
    internal var tracker: PostAdAnalytics? = null
    private var geolocation: FusedLocationHelper? = null
    private var permissionsHelper: RationaleSnackbar? = null
    /**
     * Set to true by hideProgress just before the switch is flipped programmatically.
     */
    internal var precisionChangePending: Boolean = false
    internal var cameraMoving: Boolean = false

    /**
     * Assigned in onCreate and handed to ForwardGeocodeTask in lookupAddress, so lookups must not
     * start before onCreate.
     */
    private lateinit var lookupHandler: GeocodeHandler
    /**
     * Holds the address-suggestion pipeline; it is replaced in setupSuggestionList and disposed in
     * onDestroy.
     */
    private var addressSubscription: Disposable? = null
    /**
     * Last list passed to setSuggestions, reused by lookupSuggestions when the keyword is one
     * character long.
     */
    private var suggestions: LocationSuggestionList? = null

    /**
     * Each result is paired with the keyword that produced it. Keywords of two or more characters
     * go to the repository. A single character reuses the cached list unchanged: "a" with five
     * cached entries yields ("a", those five). An empty keyword, or one character with nothing
     * cached, yields an empty list, for example ("", empty).
     */
    internal fun lookupSuggestions(keyword: String): Single<Pair<String, LocationSuggestionList>> {
        return if (keyword.length > 1) {
            locationSuggestionsRepository.fetchSuggestions(keyword)
                    .map<Pair<String, LocationSuggestionList>> { suggestions -> Pair(keyword, suggestions) }
        } else {

            val list: Pair<String, LocationSuggestionList>? = if (keyword.length == 1 && suggestions != null)
                Pair(keyword, suggestions as LocationSuggestionList)
            else
                null
            list?.let { Single.just(it) } ?: Single.just(Pair(keyword, LocationSuggestionList()))
        }
    }

    private fun clearSuggestions() {
        // Because setSuggestions also stores its argument, this empties the cache too, so a
        // following one-character keyword gets an empty list.
        setSuggestions(LocationSuggestionList())
    }

    /**
     * Both listeners are built once per fragment instance and keep a reference to it.
     */
    internal val cameraIdleListener: GoogleMap.OnCameraIdleListener = CameraIdleListener(this)
    internal val cameraMoveStartedListener = CameraMoveListener(this)

    /** Was the fragment shown for the first time? */
    private var mapNeedsInit: Boolean = false

    /**
     * Null until a map is available; isLocationEnabled reports exactly whether it is set.
     */
    internal var googleMap: GoogleMap? = null

    internal var rootView: View? = null
    /**
     * Draws a 400 m circle centred on the current camera target with a 1 dp outline converted to
     * pixels. The marker is removed even when there is no map, which keeps the "only one shape"
     * rule.
     */
    private fun showFuzzyCircle() {

        if (googleMap != null) {
            val circleOptions = CircleOptions()
                .strokeWidth(ViewUtils.dpToPixels(1, resources).toFloat())
                .strokeColor(getColor(R.color.primaryDark))
                .fillColor(circleFillColor and getColor(R.color.primary))

            fuzzyCircle = googleMap!!.addCircle(circleOptions
                    .center(googleMap!!.cameraPosition.target)
                    .radius(fuzzyCircleRadius))
        }
        if (preciseMarker != null) preciseMarker!!.remove()
        preciseMarker = null

    }

    /**
     * The SupportMapFragment is looked up by the class-name tag used in setupMapFragment. When it
     * is missing or Play Services is unavailable nothing loads, googleMap stays null, and the next
     * onResume tries again.
     */
    @SuppressLint("MissingPermission")
    private fun loadMapAsync() {
        val mapFragment = childFragmentManager.findFragmentByTag(SupportMapFragment::class.java.name) as SupportMapFragment?
        if (mapFragment !== null && PlayServicesStatus.getInstance().isAvailable) {
            mapFragment.getMapAsync(MapReadyCallback(this))
        }
    }


    /**
     * The marker is not draggable; refreshMap moves it to the camera target instead. Any fuzzy
     * circle is removed afterwards so only the marker remains.
     */
    private fun showPreciseMarker() {
        if (googleMap != null) {
            val markerOption = MarkerOptions()
                .draggable(false)
                .position(googleMap!!.cameraPosition.target)

            preciseMarker = googleMap!!.addMarker(markerOption)
        }

        if (fuzzyCircle != null) fuzzyCircle?.remove()
        fuzzyCircle = null
    }

    internal fun hasLocationPermission(): Boolean {
        return PermissionsChecker.getInstance().canUseLocation(AppSettingsImpl.getInstance())
    }

    /**
     * True after a suggestion was tapped in setSuggestions, until a typed entry (ValueEvent)
     * switches the state to USER_ENTRY.
     */
    private fun isSuggestedState(): Boolean {
        return presenter?.mapState === UniversalLocationMapState.SUGGESTED
    }

    private fun startTooltipDismissListening() {
        Log.d(TAG, "Listen For Tooltip Dismiss Event...")
        // The overlay shown with the tooltip gets a touch listener; stopTooltipDismissListening
        // drops the reference again.
        tooltipTouchListener = HiddenOverlayTouchListener(this)
        tooltipOverlay?.setOnTouchListener(tooltipTouchListener)
    }

    private fun setupSuggestionList() {

        // The suggestion pipeline is only built when postConfig.isVideoEnabled is true. The 250 ms
        // debounce means typing "abc" quickly triggers one lookup, for "abc". switchMap
        // drops an older keyword's result once a newer keyword arrives, so stale suggestions never
        // replace newer ones. Results come back on the main thread because they replace the
        // adapter.
        addressEditText?.takeIf { postConfig.isVideoEnabled }?.let { editText ->
            addressSubscription?.dispose()
            // A failing lookup for one keyword is replaced by an empty stream inside switchMap, so
            // one error does not end the pipeline. Any remaining error reaches
            // IgnoreErrorConsumer.
            addressSubscription = editText.getAddressTextChanges().debounce(250, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .map(TextToStringMapper)
                .filter(SearchTextPredicate(this))
                .observeOn(Schedulers.io())
                .switchMap { SearchTextMapper(this).apply(it).toObservable().onErrorResumeNext(Observable.empty<Pair<String, LocationSuggestionList>>()) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SuggestionsConsumer(this), IgnoreErrorConsumer)
        }

        // Over-scroll effects and nested scrolling are turned off, and items are laid out
        // vertically in normal order.
        suggestionsList?.setOverScrollMode(View.OVER_SCROLL_NEVER)
        suggestionsList?.itemAnimator = ChangeAnimator()
        suggestionsList?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        suggestionsList?.setNestedScrollingEnabled(false)
    }

    private fun setupMapFragment() {
        // The map fragment is added only when none with this tag exists, so a recreated view
        // reuses the child fragment kept by the fragment manager instead of adding a second one.
        var mapFragment = childFragmentManager.findFragmentByTag(SupportMapFragment::class.java.name) as SupportMapFragment?
        if (mapFragment == null) {
            mapFragment = SupportMapFragment()
            childFragmentManager.beginTransaction().apply {
                add(R.id.universal_location_map_frame, mapFragment, SupportMapFragment::class.java.name)
                commit()
            }
        }
        // Without Play Services the map fragment is still added but hidden, and loadMapAsync never
        // requests a map from it.
        if (!PlayServicesStatus.getInstance().isAvailable) {
            childFragmentManager.beginTransaction().apply {
                hide(mapFragment)
                commit()
            }
        }
    }

    private fun setupMyLocationButton() {
        myLocationButton?.setVisibility(View.VISIBLE)
        myLocationButton?.setOnClickListener(MyLocationClickListener(this))
    }

    private fun setupPrecisionSwitch() {
        // The switch starts from the ad's saved address when there is one: checked if
        // AddressValidator considers it precise. With no address it falls back to the stored
        // full-address preference.
        val ad = postingAd
        val address = ad.getFullAddress()
        val fullAddressSelected: Boolean
        if (!TextUtils.isEmpty(address)) {
            fullAddressSelected = AddressValidator.isPreciseAddress(address)
        } else {
            fullAddressSelected = StateUtils().isUniversalLocationUseFullAddress
        }

        precisionSwitch?.setChecked(fullAddressSelected)
        presenter?.isPrecise = precisionSwitch?.isChecked?:false
        // The listener is attached after setChecked, so the initial state set above does not reach
        // PrecisionSwitchListener.
        precisionSwitch?.setOnCheckedChangeListener(PrecisionSwitchListener(this))

    }

    // region location suggestions

    /**
     * Set the suggestions to be displayed.
     *
     * @param list The suggestions.
     */
    internal fun setSuggestions(list: LocationSuggestionList) {
        // Stored before the adapter is built, so lookupSuggestions sees the list currently on
        // screen.
        suggestions = list

        suggestionsList?.setAdapter(LocationSuggestionAdapter(list,
                R.layout.post_ad_universal_location_suggestion_item
        ) { suggestion ->
            presenter?.selectedSuggestion = suggestion
            // The state becomes SUGGESTED before the text is set, so a later save in
            // onOptionsItemSelected saves directly instead of geocoding the text again.
            presenter?.mapState = UniversalLocationMapState.SUGGESTED
            clearSuggestions()
            setAddressText(suggestion)
            // The location id and keyword go to the presenter after the list is cleared and the
            // text is filled. Only postcode suggestions also set the postal code.
            presenter?.locationId = suggestion.location.id
            presenter?.onLocationTextEntered(suggestion.keyword)

            if (LocationSuggestionType.POSTCODE === suggestion.suggestionType) {
                presenter?.setPostalCode(suggestion.keyword)
            }
        })
    }

    /**
     * Set the address text from the keyword of a suggestion.
     *
     * @param suggestion The suggestion.
     */
    private fun setAddressText(suggestion: LocationSuggestion) {
        addressEditText?.getAddressEditText()?.setText(suggestion.keyword)
    }

    // endregion location suggestions

    // region lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters here: geolocation, lookupHandler and tracker are all set up before the
        // presenter, which receives the posting ad and tracker.
        this.geolocation = FusedLocationHelper.getInstance()
        lookupHandler = GeocodeHandler(this)
        tracker = PostAdAnalytics()
        presenter = UniversalLocationPresenter(this, this.postingAd, this.tracker)

        // Without a saved bundle, mapNeedsInit keeps its default of false.
        if (savedInstanceState != null) {
            mapNeedsInit = savedInstanceState.getBoolean(PostAdUniversalLocationFragment.firstPassKey)
        }

        permissionsHelper = RationaleSnackbar()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.post_ad_universal_location_fragment,
                container,
                false)

        // The views are looked up before the setup calls below, because each setup method works on
        // these fields. setupPrecisionSwitch also relies on the presenter from onCreate.
        precisionSwitch = root.findViewById(R.id.universal_location_precision_switch)
        myLocationButton = root.findViewById(R.id.universal_location_my_location_button)
        addressEditText = root.findViewById(R.id.univeral_location_address_view)

        suggestionsList = root.findViewById(R.id.universal_location_address_suggestion)

        tooltipLayout = root.findViewById(R.id.universal_location_tooltip)
        tooltipOverlay = root.findViewById(R.id.universal_location_tooltip_overlay)
        rootView = root

        setupPrecisionSwitch()
        setupMapFragment()
        setupMyLocationButton()
        setupSuggestionList()

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // The map's my-location listener is detached and a still-live suggestion subscription is
        // disposed so neither outlives the fragment.
        googleMap?.setOnMyLocationButtonClickListener(null)
        addressSubscription?.takeIf { !it.isDisposed }?.dispose()
    }


    /**
     * No thread mode is given, so this runs on the posting thread. A typed entry clears any chosen
     * suggestion and marks the state USER_ENTRY before handing the event to the presenter.
     */
    @Subscribe
    fun onEvent(event: ValueEvent) {
        presenter?.selectedSuggestion = null
        presenter?.mapState = UniversalLocationMapState.USER_ENTRY
        presenter?.onUserAddressEntered(event)
    }

    /**
     * Handle menu item clicks.
     * @param item The selected menu option.
     * @return Was the event handled successfully?
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any menu item first hides the tooltip and stops listening for its dismissal.
        stopTooltipDismissListening()

        if (item?.itemId == R.id.save) {
            // If the text was edited by hand since the last lookup, save first resubmits it for
            // geocoding instead of saving. Text that came from a suggestion is saved as is. The
            // event counts as handled either way.
            if (addressEditText?.isAddressChanged() == true && !isSuggestedState()) {
                Log.d(TAG, "Address String Has Changed. Doing search again")
                addressEditText?.submitAddress()
            } else {
                saveLocation()
            }
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // A missing map is also requested here, so returning to the screen retries a load that
        // found no map before.
        if (mapNeedsInit || googleMap === null) {
            mapNeedsInit = false
            loadMapAsync()
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Persists mapNeedsInit under firstPassKey for the restore in onCreate.
        savedInstanceState.putBoolean(PostAdUniversalLocationFragment.firstPassKey, mapNeedsInit)
    }

    override fun onStart() {
        super.onStart()
        presenter?.onPause()
        // EventBus, the address view and the permission listener are registered here and undone in
        // the same order in onStop.
        EventBus.getDefault().register(this)
        addressEditText?.onStart()
        PermissionsChecker.getInstance().addListener(this)
    }

    override fun onStop() {
        super.onStop()
        // presenter.dispose runs on every stop while the presenter itself is kept for the next
        // start.
        presenter?.dispose()
        EventBus.getDefault().unregister(this)
        addressEditText?.onStop()
        PermissionsChecker.getInstance().removeListener(this)
    }

    override fun trackSaveClicked() {
    }

    /**
     * Each of these location-request outcomes shows its own error snackbar.
     */
    override fun onReturned() {
        showErrorSnackBar(R.string.SearchingForGPSLocationFailed)
    }

    override fun onDisabled() {
        showErrorSnackBar(R.string.GPSSearchError)
    }

    override fun onTimeout() {
        showErrorSnackBar(R.string.GPSTooSlow)
    }

    // endregion lifecycle

    /**
     * Display or hide the tooltip.
     * @param visible Whether the tooltip should be visible.
     */
    fun setTooltipVisible(visible: Boolean) {
        // Showing the tooltip also starts listening on the overlay; hiding it leaves the listener
        // field as it is, which stopTooltipDismissListening clears.
        if (visible) {
            Log.d(TAG, "showing tooltip...")
            tooltipLayout?.setVisibility(View.VISIBLE)
            tooltipOverlay?.setVisibility(View.VISIBLE)
            startTooltipDismissListening()
        } else {
            Log.d(TAG, "hiding tooltip...")
            tooltipLayout?.setVisibility(View.GONE)
            tooltipOverlay?.setVisibility(View.GONE)
        }
    }

    internal fun stopTooltipDismissListening() {
        Log.d(TAG, "Stop Listening For Tooltip Dismiss Event...")
        setTooltipVisible(false)
        tooltipTouchListener = null
    }

    /**
     * Save the location and leave the screen if it is valid, otherwise flag it for validation.
     */
    internal fun saveLocation() {
        if (computeLocationValid()) {
            clearNeedsRefresh()
            presenter?.saveAddressState()
            refreshAdState()
            activity?.onBackPressed()
        } else {
            markNeedsRefresh()
        }
    }

    internal fun requestLocationPermission(foreground: Boolean) {
        Log.d(TAG, "RequestLocationPermission")
        // Nothing is requested while the fragment has no activity.
        activity?.let { activity ->
            LocationPermissionHelper.requestLocationPermission(activity, foreground)
        }
    }

    /** No location could be found for what was entered: the map shows no position. */
    override fun hideMarker() {
        preciseMarker?.remove()
        preciseMarker = null
        fuzzyCircle?.remove()
        fuzzyCircle = null
    }

    /**
     * The permission type is not inspected; geolocation starts only if location use is actually
     * allowed now.
     */
    override fun onPermissionGranted(type: PermissionsChecker.PermissionType) {
        Log.d(TAG, "onPermissionGranted")
        if (hasLocationPermission()) {
            presenter?.startGeolocation()
        }
    }

    override fun onPermissionRationaleChanged(type: PermissionsChecker.PermissionType, foreground: Boolean) {
        Log.d(TAG, "onPermissionDenied")
        if (!hasLocationPermission()) {
            // The rationale is shown only while location permission is still missing; this path
            // passes the foreground flag through, while onPermissionDenied always passes false.
            permissionsHelper?.showRationale(activity as BaseActivity?, type, foreground)
        }
    }

    override fun onPermissionDenied(type: PermissionsChecker.PermissionType) {
        if (!hasLocationPermission()) {
            permissionsHelper?.showRationale(activity as BaseActivity?, type, false)
        }
    }

    // region view logic

    override fun refreshMap() {
        // Redraws the map shape for the presenter's view state. Precise states need a marker and
        // fuzzy states a circle. When the wanted shape is missing, the whole map is cleared and
        // the shape is drawn at the camera target; otherwise the existing shape is moved there.
        // Any other state leaves the map untouched.
        Log.d(PostAdUniversalLocationFragment.TAG, "UI was updated. Current state: ${presenter?.viewState?.name}")

        presenter?.viewState?.let { state ->

            when (state) {
                LocationViewState.PRECISE_WITHOUT_POSTAL, LocationViewState.PRECISE_WITH_POSTAL -> {

                    if (null == preciseMarker) {
                        googleMap?.clear()
                        showPreciseMarker()
                    } else {
                        googleMap?.let { preciseMarker?.position = it.cameraPosition.target }
                    }
                }
                LocationViewState.FUZZY_WITH_POSTAL, LocationViewState.FUZZY_WITHOUT_POSTAL -> {

                    if (null == fuzzyCircle) {
                        googleMap?.clear()
                        showFuzzyCircle()
                    } else {
                        googleMap?.let { fuzzyCircle?.center = it.cameraPosition.target }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * @return whether the presenter considers the location complete.
     */
    override fun computeLocationValid(): Boolean {
        // A missing presenter counts as incomplete, so saveLocation then only marks the location
        // for validation.
        return presenter?.isLocationComplete ?: false
    }

    override fun markNeedsRefresh() {
        presenter?.validateLocation()
    }

    override fun clearNeedsRefresh() {
        presenter?.resetValidation()
    }

    override fun getLocationBrowseScreen(): String {
        // The screen name depends on whether an existing ad is edited or a new one posted.
        return if (isEditMode()) "EditAdLocationBrowse" else "PostAdLocationBrowse"
    }

    override fun getActionBarTitle(): String? = getString(R.string.Location)

    override fun isLocationEnabled(): Boolean {
        return googleMap != null
    }

    override fun getMapCenter(): LatLng {
        // Without a map the centre falls back to latitude 0, longitude 0.
        return googleMap?.cameraPosition?.target ?: LatLng(0.0, 0.0)
    }

    override fun applyViewState(locationViewState: LocationViewState) {
        Log.d(TAG, "New view state: " + locationViewState.name)
        addressEditText?.setLocationViewState(locationViewState)
    }

    // endregion view logic

    // region interface methods

    override fun requestLocation() {
        // With permission, geolocation starts at once; otherwise a non-foreground request is made,
        // and onPermissionGranted starts geolocation once it is granted.
        if (hasLocationPermission()) {
            presenter?.startGeolocation()
        } else {
            requestLocationPermission(false)
        }
    }

    override fun showDeviceLocation(location: Location) {
        Log.d(TAG, "looking up address by coordinates: ${location.latitude}, ${location.longitude}")
        // Coordinates are turned into an address on an AsyncTask that gets this fragment as its
        // callback.
        ReverseGeocodeTask(activity, this).execute(location)
    }

    override fun placeMarkerAt(latLng: LatLng) {
        // Only moves the camera, without animation, to overview zoom 11; no marker is added here,
        // that is left to refreshMap.
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, PostAdUniversalLocationFragment.overviewZoom))
    }

    fun moveToPreciseLocation(location: LatLng) {
        // The animation runs only while the fragment is attached.
        if (isAdded) {
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(location, PostAdUniversalLocationFragment.preciseZoom))
        }
    }

    override fun moveTo(lat: Double, lng: Double) {
        // Picks the zoom from the view state: precise states animate to zoom 17, fuzzy states to
        // zoom 15, and any other state does not move the camera.
        presenter?.viewState?.let { locationState ->

            when (locationState) {
                LocationViewState.PRECISE_WITHOUT_POSTAL, LocationViewState.PRECISE_WITH_POSTAL -> moveToPreciseLocation(LatLng(lat, lng))
                LocationViewState.FUZZY_WITHOUT_POSTAL, LocationViewState.FUZZY_WITH_POSTAL -> moveToFuzzyLocation(LatLng(lat, lng))
                else -> {
                }
            }

        }
    }

    override fun centerMap(latLng: LatLng) {
        // Jumps without animation to fuzzy zoom 15.
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, PostAdUniversalLocationFragment.fuzzyZoom))
    }

    override fun showMapView() {
        // Positions the camera at the app's configured default latitude, longitude and zoom.
        val latitude = DefaultAppConfig.getInstance().defaultLatitude
        val longitude = DefaultAppConfig.getInstance().defaultLongitude
        val zoom = DefaultAppConfig.getInstance().defaultZoom
        this.googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), zoom))
    }

    override fun hideMapView() {
        // Removes this fragment from FusedLocationHelper so later device fixes are no longer
        // delivered to onLocation.
        geolocation?.removeListener(this)
    }

    /**
     * Looks up the coordinates of an address typed in by the user.
     */
    override fun lookupAddress(fullAddress: String) {
        Log.d(TAG, "looking up address by user input: $fullAddress")
        // The search is tracked and location updates are stopped before the forward geocode
        // starts, so a device fix cannot override the typed address while it runs.
        tracker?.trackEventName(postingAd, "LocationSearchBegin")
        hideMapView()
        val task: AsyncTask<Void, Void, Address> = ForwardGeocodeTask(fullAddress, activity, lookupHandler, mProgressBarInterface)
        AppLog.debug(TAG, "Searching for Address: $fullAddress")
        task.execute()
    }

    /**
     * Requests the device's last known location.
     */
    override fun updateAddress() {
        Log.d(TAG, "requesting LastKnownLocation...")
        // The location request uses this fragment as its callback; the GPS event is tracked only
        // when the location provider is enabled.
        geolocation?.requestLocation(activity, this, true, false)

        if (FusedLocationHelper.getInstance().isProviderEnabled) {
            tracker?.trackEventName(postingAd, "LocationGPSSelected")
        }
    }

    override fun hideProgress() {
        // Marks the pending change first, then inverts the switch while it is hidden: a checked
        // switch becomes unchecked, and an unchecked or missing state becomes checked.
        precisionChangePending = true
        precisionSwitch?.setVisibility(View.GONE)
        precisionSwitch?.setChecked(precisionSwitch?.isChecked != true)
        precisionSwitch?.setVisibility(View.VISIBLE)
    }

    fun showErrorMessage(errorMessage: Int) {
        showErrorSnackBar(errorMessage)
    }

    override fun hideSuggestions() {
        addressEditText?.clearError()
    }

    override fun setAddressLine(address: String?) {
        // A null address leaves the field unchanged.
        if (address != null) {
            Log.d(TAG, "New view value (addressLine): $address")
            addressEditText?.setAddress(address)
        }
    }

    /**
     * Shows the given error on the address field.
     *
     * @param errorText Error to show
     */
    override fun setZoomLevel(errorText: Int) {
        // The id is resolved through getString, which needs the fragment to be attached.
        val error = getString(errorText)

        addressEditText?.setError(error)
    }

    /**
     * Asks the user to enter a postal code in a dialog.
     * @param originalPostalCode The postal code the field starts with.
     */
    override fun setAddress(originalPostalCode: String) {

        // Without an activity no dialog is shown.
        activity?.let { activity ->

            val inputDialogue = AlertDialog.Builder(activity)
            val inlineEditText = EditText(activity)
            with(inlineEditText) {
                // The field is one line wide at most 100 dp, capitalises letters, starts with the
                // given code with the cursor at its end, and sends its Done action to
                // SearchEnterKeyListener.
                maxWidth = ViewUtils.dpToPixels(100, this@PostAdUniversalLocationFragment.resources)
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                setLines(1)
                imeOptions = EditorInfo.IME_ACTION_DONE
                setText(originalPostalCode)
                setSelection(originalPostalCode.length)
                setOnEditorActionListener(SearchEnterKeyListener(this@PostAdUniversalLocationFragment))
            }

            inputDialogue.setTitle(R.string.PostalCodeEmptyError)
            inputDialogue.setView(inlineEditText)
            inputDialogue.setPositiveButton(R.string.OK, null)
            inputDialogue.setNegativeButton(R.string.Cancel, null)

            val dialog = inputDialogue.show()
            // Buttons exist only after show(), so their listeners are attached afterwards. Setting
            // them on the buttons directly replaces the automatic dismissal, so
            // PostalCodeConfirmListener decides when the dialog closes.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(PostalCodeConfirmListener(this, inlineEditText, dialog))
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(DismissClickListener(dialog))
        }

    }

    /**
     * If the location could not be found for the address, we want to inform the user.
     */
    override fun onGeocodeFailed() {
        AppLog.debug(TAG, "Address lookup error")
        // Even when geocoding fails, the typed text is kept as the address line and the postal
        // code is cleared. The error text and map refresh need an attached fragment.
        presenter?.submitAd()
        presenter?.setAddressLine(addressEditText?.getAddressString())
        presenter?.setPostalCode(null)
        if (isAdded) {
            addressEditText?.setError(getString(R.string.post_ad_universal_location_address_location_not_found))
            refreshMap()
        }
    }
    // endregion interface methods

    /**
     * Set the user's location.
     *
     * @param location The user's location.
     */
    override fun onLocation(location: Location?) {
        Log.d(TAG, "Geolocation was found!")
        // A null fix is ignored; otherwise only latitude and longitude reach the presenter.
        if (location == null) return

        presenter?.setCoordinates(location.latitude, location.longitude)
    }

    /** Closing the location list without a choice keeps the location as it was. */
    override fun onSelectionCancelled() {
    }

    override fun onLocationSelected(locationId: String, lastSearchQuery: String) {
        // The chosen id replaces presenter.locationId and the selection is tracked; the search
        // query is not used here.
        presenter?.locationId = locationId
        tracker?.trackLocationSelected(postingAd, null)
    }

    /**
     * Passes the found [Address] to the presenter.
     * @param address Address object containing details of address search.
     */
    override fun onAddressFound(address: Address) {
        AppLog.debug(TAG, "Address found: $address")
        // The resolved address is handed to the presenter unchanged, which then drives the view
        // updates.
        presenter?.onAddressResolved(address)
    }

    /**
     * Moves the camera to the given location at the fuzzy zoom level.
     */
    fun moveToFuzzyLocation(location: LatLng) {
        // Same pattern as moveToPreciseLocation, but at zoom 15.
        if (isAdded) {
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(location, fuzzyZoom))
        }
    }

    // region event bus

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LocationHolder) {
        // Delivered on the main thread and ignored while the fragment is detached.
        if (isAdded) {
            presenter?.onNearestLocation(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LocationSelectedEvent) {
        // A selected location only marks an ad update as pending in the presenter.
        presenter?.markPendingAdUpdate()
    }

    // endregion event bus
}

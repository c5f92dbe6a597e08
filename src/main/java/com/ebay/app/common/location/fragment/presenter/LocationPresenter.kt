/*
 * Drives a location picker: it turns typed text, suggestion picks and "my location" requests into
 * chosen-location results and view states. Input arrives through relays, and start subscribes
 * pipelines that fetch suggestions or the device location on the IO thread. A chosen location is
 * emitted on results and also sets a selected state, which is rendered on the main thread. start
 * must run before typed text or location requests are handled, because those relays keep no
 * history. stop disposes every pipeline and detaches the permission listener.
 */
package com.ebay.app.common.location.fragment.presenter

import com.ebay.app.cache.rx.observeOnMainThread
import com.ebay.app.cache.rx.subscribeBy
import com.ebay.app.cache.rx.subscribeOnIoThread
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.location.LocationProvider
import com.ebay.app.common.location.LocationCache
import com.ebay.app.common.location.LocationSuggestionRepository
import com.ebay.app.common.location.formatSuggestLocation
import com.ebay.app.common.location.models.CurrentLocation
import com.ebay.app.common.location.models.Location
import com.ebay.app.common.location.models.LocationResult
import com.ebay.app.common.location.models.LocationSuggestion
import com.ebay.app.permissions.PermissionsChecker
import com.ebay.app.permissions.PermissionsChecker.PermissionType
import com.ebay.app.rx.DisposableOwner
import com.belrevex.messageBox.extensions.addTo
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

class LocationPresenter(
        private val view: LocationView,
        private val initialLocationId: String?,
        private val initialIsCurrentLocation: Boolean,
        private val showFullName: Boolean,
        private val locationRepository: LocationCache = LocationCache.getInstance(),
        private val locationSuggestionRepository: LocationSuggestionRepository = LocationSuggestionRepository.instance,
        private val permissionsChecker: PermissionsChecker = PermissionsChecker.getInstance(),
        private val currentLocationProcessor: LocationProvider = DefaultAppConfig.getInstance().currentLocationProcessor
) : DisposableOwner, PermissionsChecker.PermissionsListener {

    /**
     * Holds every subscription made in start; stop empties it through clearDisposable.
     */
    private val disposable = CompositeDisposable()
    override fun getDisposable() = disposable

    /**
     * Keeps the latest state, so a state published before start, as by loadInitialLocation, is
     * still rendered once start subscribes.
     */
    private val stateRelay = BehaviorRelay.create<LocationState>()

    /**
     * Keeps no history, so text sent before start or after stop is lost.
     */
    private val searchRelay = PublishRelay.create<String>()

    /**
     * Each value starts one current-location lookup. It is fired by a click when permission is
     * already held, or after the permission is granted.
     */
    private val myLocationRelay = PublishRelay.create<Unit>()

    /**
     * Replays the latest chosen location to each new subscriber of results.
     */
    private val resultRelay = BehaviorRelay.create<LocationResult>()

    val results: Observable<LocationResult>
        get() = resultRelay

    fun onLocationClick() {
        if (permissionsChecker.hasPermission(PermissionType.LOCATION)) {
            myLocationRelay.accept(Unit)
        } else {
            view.requestPermission(permissionsChecker)
        }
    }

    fun onSearchChanged(search: String) {
        searchRelay.accept(search)
    }

    fun onSuggestionSelected(selectedSuggestion: LocationSuggestion) {
        publishResult(LocationResult(selectedSuggestion, false))
    }

    fun clearSearch() {
        onSearchChanged("")
    }

    /**
     * Falls back to the first cached location when there is no initial id or the lookup yields
     * null.
     */
    fun loadInitialLocation() {
        val location = initialLocationId?.let { locationRepository.getLocation(it) }
                ?: locationRepository.locations.first()
        val suggestion = LocationSuggestion(location.name, location.locationSuggestionType, location)
        publishResult(LocationResult(suggestion, initialIsCurrentLocation))
    }

    fun start() {
        stateRelay.observeOnMainThread()
                .subscribeBy { renderState(it) }
                .addTo(disposable)

        // switchMap drops an in-flight lookup when newer text arrives, so stale suggestions
        // never overwrite newer ones.
        searchRelay.subscribeOnIoThread()
                .switchMap { searchLocation(it).toObservable().onErrorResumeNext(Observable.empty<LocationState>()) }
                .subscribeBy { stateRelay.accept(it) }
                .addTo(disposable)

        // switchMap drops a pending lookup when another request arrives. searchMyLocation swallows
        // errors, so this stream stays subscribed.
        myLocationRelay.subscribeOnIoThread()
                .switchMap { searchMyLocation() }
                .subscribeBy { publishResult(it) }
                .addTo(disposable)

        // Added after the pipelines exist, so a grant callback always has a live subscriber.
        permissionsChecker.addListener(this)
    }

    fun stop() {
        clearDisposable()
        permissionsChecker.removeListener(this)
    }

    /**
     * Continues the location request that onLocationClick could not make without permission.
     */
    override fun onPermissionGranted(type: PermissionType?) {
        if (type == PermissionType.LOCATION) {
            myLocationRelay.accept(Unit)
        }
    }

    override fun onPermissionDenied(type: PermissionType?) {
        // No action required
    }

    override fun onPermissionRationaleChanged(type: PermissionType?, granted: Boolean) {
        if (type == PermissionType.LOCATION) {
            view.showLocationRationale()
        }
    }

    private fun renderState(state: LocationState) {
        when (state) {
            is LocationState.SelectedLocationState -> renderSelected(state)
            is LocationState.SuggestionsState -> renderSuggestions(state)
        }
    }

    /**
     * Hides both lists and shows progress. Clearing the search also lands here, with an empty
     * text.
     */
    private fun renderSelected(state: LocationState.SelectedLocationState) {
        view.apply {
            setLocationText(state.location)
            setSuggestionsVisible(false)
            setEmptyVisible(false)
            setProgressVisible(true)
        }
    }

    /**
     * Shows either the list or the empty view. For example, zero suggestions hides the list and
     * shows the empty view.
     */
    private fun renderSuggestions(state: LocationState.SuggestionsState) {
        val showEmpty = state.suggestions.isEmpty()
        view.apply {
            setLocationText(state.location)
            showSuggestions(state.suggestions)
            setSuggestionsVisible(!showEmpty)
            setEmptyVisible(showEmpty)
            setProgressVisible(false)
        }
    }

    /**
     * Empty text skips the fetch and yields a selected state with "" as its text.
     */
    private fun searchLocation(search: String): Single<LocationState> {
        return if (search.isEmpty()) {
            Single.just<LocationState>(LocationState.SelectedLocationState(search))
        } else {
            // A fetch error ends this Single; start turns it into an empty stream so later
            // searches still run.
            locationSuggestionRepository.fetchSuggestions(search)
                    .map<LocationState> { LocationState.SuggestionsState(search, it) }
        }
    }

    /**
     * Emits the result before the state, so listeners of results see the choice before the view
     * shows its name.
     */
    private fun publishResult(result: LocationResult) {
        resultRelay.accept(result)
        val name = formatResultName(result)
        stateRelay.accept(LocationState.SelectedLocationState(name))
    }

    /**
     * Current-location results are named by the location provider, honouring showFullName. Picked
     * suggestions use their own formatting.
     */
    private fun formatResultName(result: LocationResult): String {
        return if (result.currentLocation) {
            currentLocationProcessor.getSuggestionName(result.locationSuggestion, showFullName)
        } else {
            result.locationSuggestion.formatSuggestLocation()
        }
    }

    /**
     * On any error the provider is reset and nothing is emitted, so the request ends quietly.
     */
    private fun searchMyLocation(): Observable<LocationResult> {
        return currentLocationProcessor.getCurrentLocation()
                .flatMapObservable { resolveCurrentLocation(it) }
                .doOnError { currentLocationProcessor.reset() }
                .onErrorResumeNext(Observable.empty<LocationResult>())
    }

    /**
     * Looks up suggestions by the device location's name and keeps the first one. It swaps that
     * suggestion's coordinates for the device's and marks the result as current location.
     */
    private fun resolveCurrentLocation(location: CurrentLocation): Observable<LocationResult> {
        return locationSuggestionRepository.fetchSuggestions(location.locationName)
                .map<LocationSuggestion>(FirstSuggestionMapper)
                .map { it.copy(location = it.location.withCoordinates(location.latitude, location.longitude)) }
                .map<LocationResult>(CurrentLocationResultMapper)
                .toObservable()
    }

    /**
     * Builds a new Location that keeps parent, id, name and idName but takes the given
     * coordinates.
     */
    private fun Location.withCoordinates(latitude: Double, longitude: Double): Location {
        return Location(this.parent, this.id, this.name, this.idName, latitude, longitude)
    }
}

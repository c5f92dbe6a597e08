/*
 * Runs the place picker as a one-way loop. Each user or lookup event becomes a
 * LocationPickerAction pushed into one subject, and scan folds the actions into a
 * LocationPickerUiModel. render then draws each model and keeps it as the current one. Searches
 * and map moves start a repository lookup, and its answer comes back as Found or Failed along the
 * same path as user input. start must run before events arrive, because a PublishSubject drops
 * actions that have no subscriber, and stop cancels both rendering and pending lookups.
 */
package com.belrevex.messageBox.meetme.hub.locationPicker

import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.models.GeoLocation
import com.belrevex.messageBox.repositories.LocationRepository
import com.belrevex.messageBox.repositories.LocationRepository.LocationResult
import com.belrevex.messageBox.utils.TagLogger
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * Finds the place of a meeting from a typed address or from where the map was moved; the place
 * found is shown on the map and chosen with the set-location button.
 */
internal class MeetMeLocationPickerPresenter(
    private val view: LocationPickerView,
    private val locationRepository: LocationRepository = LocationRepository.instance,
    private val logger: TagLogger = TagLogger(MeetMeLocationPickerPresenter::class.java.name)
) {
    private val actions = PublishSubject.create<LocationPickerAction>()
    private val disposables = CompositeDisposable()
    private var initialAddress = ""
    /**
     * This is the last rendered model, and it also seeds scan, so a restart after stop resumes
     * from it.
     */
    private var uiModel = LocationPickerUiModel()

    /**
     * Example: a configured level of 0 or below gives 15, while 12.5 is used as it is.
     */
    private val zoom: Float
        get() = MessageBox.requireInstance().messageBoxProvider.config.meetMeConfig.initialCameraOptions.initialZoomLevel
            .takeIf { it > 0f } ?: 15f

    fun setInitialAddress(address: String) {
        initialAddress = address
    }

    fun start() {
        // scan emits its seed at once, so the view is drawn from the current model before any
        // action arrives.
        disposables.add(actions.scan(uiModel, ReducerFunction(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { render(it) })
        view.showHint(null)
        view.initMap()
    }

    fun stop() {
        disposables.clear()
    }

    fun onMapReady() {
        // An address set through setInitialAddress wins, and otherwise the configured query is
        // used. If both are blank, no search starts and the map stays idle.
        val query = initialAddress.ifBlank {
            MessageBox.requireInstance().messageBoxProvider.config.meetMeConfig.initialCameraOptions.initialSearchQuery
        }
        if (query.isNotBlank()) actions.onNext(LocationPickerAction.Search(query))
    }

    fun onSearchInput(text: String) {
        view.hideKeyboard()
        actions.onNext(
            if (text.isBlank()) LocationPickerAction.Failed(InputError.EMPTY) else LocationPickerAction.Search(text)
        )
    }

    fun onMapMoved(location: GeoLocation) {
        actions.onNext(LocationPickerAction.MapMoved(location))
    }

    /**
     * Chooses the place found, or else the address typed in.
     */
    fun onSetLocationClicked(text: String) {
        // Example: with the map showing a found place A and the field holding B, A is selected.
        // With no found place B is selected, and a blank B fails as EMPTY.
        val found = (uiModel.mapState as? MapState.Content)?.address
        val address = found ?: text
        actions.onNext(
            if (address.isBlank()) LocationPickerAction.Failed(InputError.EMPTY) else LocationPickerAction.Select(address)
        )
    }

    fun onClearClicked() {
        actions.onNext(LocationPickerAction.Clear)
    }

    /**
     * A pure state step. Search and MapMoved set the map to loading, Failed returns it to idle,
     * and Clear marks it cleared so that render empties the map.
     */
    fun reduce(model: LocationPickerUiModel, action: LocationPickerAction): LocationPickerUiModel = when (action) {
        is LocationPickerAction.Search -> model.copy(searchInputState = SearchInputState.Content(action.query), mapState = MapState.Loading)
        is LocationPickerAction.MapMoved -> model.copy(mapState = MapState.Loading)
        is LocationPickerAction.Found -> model.copy(
            searchInputState = SearchInputState.Content(action.address),
            mapState = MapState.Content(action.address, action.location)
        )
        is LocationPickerAction.Failed -> model.copy(searchInputState = SearchInputState.Error(action.inputError), mapState = MapState.Idle)
        is LocationPickerAction.Select -> model.copy(searchInputState = SearchInputState.Validated(action.address), mapState = MapState.Validated(action.address))
        LocationPickerAction.Clear -> model.copy(searchInputState = SearchInputState.Empty, mapState = MapState.Cleared)
    }

    /**
     * Only Search and MapMoved start a lookup, and every other action changes state alone.
     */
    fun handleAction(action: LocationPickerAction) {
        when (action) {
            is LocationPickerAction.Search -> find(locationRepository.getLocationAndFullAddressBySearchQuery(action.query))
            is LocationPickerAction.MapMoved -> find(locationRepository.getLocationAndFullAddressByCoordinates(action.location))
            else -> Unit
        }
    }

    /**
     * An Error result and a failed stream both end as NOT_FOUND. The subscription joins
     * disposables, so stop cancels a pending lookup.
     */
    private fun find(result: Single<LocationResult>) {
        // The answer comes back on the main thread, where every other action is sent: scan takes one at a time.
        disposables.add(result.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            actions.onNext(
                when (it) {
                    is LocationResult.Address -> LocationPickerAction.Found(it.address, it.location)
                    is LocationResult.Coordinates -> LocationPickerAction.Found(it.address, it.location)
                    is LocationResult.Error -> LocationPickerAction.Failed(InputError.NOT_FOUND)
                }
            )
        }, { actions.onNext(LocationPickerAction.Failed(InputError.NOT_FOUND)) }))
    }

    private fun render(model: LocationPickerUiModel) {
        uiModel = model
        // Error keeps the typed text and only shows the message, and Validated hands the address
        // to the view without touching the field.
        when (val input = model.searchInputState) {
            SearchInputState.Empty -> {
                view.setInputText("")
                view.setInputTextResource(null)
            }
            is SearchInputState.Content -> {
                view.setInputText(input.inputText)
                view.setInputTextResource(null)
            }
            is SearchInputState.Error -> view.setInputTextResource(input.inputError.messageRes)
            is SearchInputState.Validated -> view.onAddressSelected(input.address)
        }
        // The location button hides only while the input is empty.
        view.setLocationButtonVisible(model.searchInputState != SearchInputState.Empty)
        // The clear button shows only while a lookup is pending.
        view.setClearButtonVisible(model.mapState == MapState.Loading)
        when (val map = model.mapState) {
            is MapState.Content -> {
                view.showLocation(map.location)
                view.moveCamera(zoom, map.location)
            }
            MapState.Cleared -> view.clearMap()
            else -> Unit
        }
    }

    fun log(message: String) = logger.log(message)
}

/*
 * Drives a location-and-distance picker with RxJava relays: the public on* methods push Unit into
 * PublishRelay actions, while BehaviorRelays hold the latest Location and SupportedValue.
 * bindStreams subscribes view updates to these relays, so state changes refresh the name and
 * distance label, and each action reads the current state. loadCurrentLocation and
 * onLocationSelected publish a location and then pick a distance that must match an entry in
 * distances. Saving writes the combined selection to the location cache and reports analytics
 * before the view is told. Call bindStreams before firing actions, since a PublishRelay drops
 * events that arrive with no subscriber.
 */
package com.ebay.app.common.location.activity.presenter

import com.ebay.app.cache.rx.combineWith
import com.ebay.app.cache.rx.subscribeOnMainThread
import com.ebay.app.cache.rx.subscribeOnNext
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.location.LocationCache
import com.ebay.app.common.location.analytics.LocationAnalytics
import com.ebay.app.common.location.analytics.LocationAnalyticsImpl
import com.ebay.app.common.location.models.Location
import com.ebay.app.common.models.ad.SupportedValue
import com.ebay.app.rx.DisposableOwner
import com.ebay.app.search.cache.SearchMetaDataCache
import com.ebay.app.location.suggestions.SuggestionProvider
import com.belrevex.messageBox.extensions.bindTo
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import kotlin.Pair

/**
 * The defaults pull shared instances; distances comes from the default search metadata when the
 * presenter is built and is the only set that selectDistanceByValue and resolveDistance accept.
 */
class LocationDistancePresenter(
    private val view: LocationDistanceView,
    private val locationRepository: LocationCache = LocationCache.getInstance(),
    private val analytics: LocationAnalytics = LocationAnalyticsImpl(),
    private val distanceProvider: SuggestionProvider = DefaultAppConfig.getInstance().locationDistanceProvider,
    private val distances: List<SupportedValue> =
        SearchMetaDataCache.getInstance()
            .defaultMetaData
            .distance
            .supportedValues
) : DisposableOwner {
    /**
     * Cleared by clearDisposable in onDestroy; every stream in bindStreams is bound here.
     */
    private val disposable = CompositeDisposable()
    override fun getDisposable() = disposable

    //actions
    private val openLocation: PublishRelay<Unit> = PublishRelay.create()
    /**
     * PublishRelays keep no value, so an accept made before bindStreams subscribes is lost.
     */
    private val openDistance: PublishRelay<Unit> = PublishRelay.create()
    private val saveLocationAndDistance: PublishRelay<Unit> = PublishRelay.create()
    //state
    private val currentLocation: BehaviorRelay<Location> = BehaviorRelay.create()
    /**
     * Like currentLocation, this BehaviorRelay replays its latest value to new subscribers, so
     * state published before bindStreams still reaches the view; it starts empty, so nothing shows
     * until a value is accepted.
     */
    private val currentDistance: BehaviorRelay<SupportedValue> = BehaviorRelay.create()

    /**
     * combineLatest emits only after both relays hold a value, then on every change to either;
     * location id "12" with distance "10" yields Pair(listOf("12"), "10").
     */
    private fun combinedSelection(): Observable<Pair<List<String>, String>> =
        Observables.combineLatest(
            currentLocation.map(LocationIdListMapper),
            currentDistance.map(SupportedValueKeyMapper)
        )

    fun onOpenDistance() = openDistance.accept(Unit)
    fun onOpenLocation() = openLocation.accept(Unit)
    fun onSaveClicked() = saveLocationAndDistance.accept(Unit)

    /**
     * Call once before user actions; each further call adds another set of subscriptions, so every
     * event would reach the view once per call.
     */
    fun bindStreams() {
        currentLocation.map(LocationNameMapper)
            .subscribeOnMainThread()
            .subscribeOnNext {
                view.showLocationName(it)
            }
            .bindTo(disposable)

        currentDistance.map(DistanceLabelMapper)
            .subscribeOnMainThread()
            .subscribeOnNext {
                view.showDistanceLabel(it)
            }
            .bindTo(disposable)

        // combineWith yields the current Location here, as LocationIdMapper's input type shows, so
        // opening the location picker passes the selected id to the view.
        openLocation.combineWith(currentLocation)
            .map(LocationIdMapper)
            .subscribeOnMainThread()
            .subscribeOnNext {
                view.showLocationId(it)
            }
            .bindTo(disposable)

        // trackShowingDistance runs in doOnNext once per emission, before the view receives the
        // value.
        openDistance.combineWith(currentDistance)
            .map(SupportedDistanceValueMapper)
            .doOnNext { analytics.trackShowingDistance() }
            .subscribeOnMainThread()
            .subscribeOnNext {
                view.showDistanceValue(it)
            }
            .bindTo(disposable)

        // The selection is stored through storeSelection before FirstLocationIdMapper extracts an
        // id; LocationIdListMapper always builds a one-element list, so first() finds an element
        // here.
        saveLocationAndDistance.combineWith(combinedSelection())
            .doOnNext { storeSelection(it.first, it.second) }
            .map(FirstLocationIdMapper)
            .subscribeOnNext {
                view.showSavedLocation(it)
            }
            .bindTo(disposable)
    }

    fun onDestroy() {
        clearDisposable()
    }

    private fun storeSelection(
        ids: List<String>,
        distance: String
    ) {
        // Writes the id list with the distance, then the distance alone, then records the save in
        // analytics, in that order.
        locationRepository.apply {
            saveLocations(
                ids,
                distance
            )
            saveLocation(distance)
        }
        analytics.trackSavedLocation()
    }

    /**
     * Publishes the supported value whose value equals distance; with values "5" and "10", an
     * input of "7" matches none, so currentDistance keeps whatever it held before.
     */
    private fun selectDistanceByValue(distance: String) {
        distances.firstOrNull { it.value == distance }?.let { currentDistance.accept(it) }
    }

    /**
     * Takes the first cached location, publishes it, then selects the saved distance or the
     * suggested one through resolveDistance.
     */
    fun loadCurrentLocation() {
        locationRepository.locations.first().apply {
            publishLocation(this)
            selectDistanceByValue(resolveDistance(this))
        }
    }

    fun onDistanceSelected(distance: String) {
        selectDistanceByValue(distance)
    }

    private fun publishLocation(location: Location) = currentLocation.accept(location)

    /**
     * locationId must resolve to a Location in locationRepository, or the cast throws. Unlike
     * loadCurrentLocation, the saved search distance is ignored here and the suggested distance
     * for the location's suggestion type is selected.
     */
    fun onLocationSelected(locationId: String) {
        (locationRepository[locationId] as Location).apply {
            publishLocation(this)
            selectDistanceByValue(distanceProvider.getSuggestionText(this.locationSuggestionType))
        }
    }

    /**
     * Keeps the saved search distance only when it is among the supported values; for example, a
     * saved "15" with supported "5", "10" and "25" falls back to the suggestion text for the
     * location's suggestion type.
     */
    private fun resolveDistance(location: Location): String {
        val savedDistance = locationRepository.searchDistance
        return savedDistance.takeIf { distances.map { it.value }.contains(it) }
            ?: distanceProvider.getSuggestionText(location.locationSuggestionType)
    }
}

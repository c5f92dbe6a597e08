/*
 * Saves a suggested location when the user confirms it: onSaveLocation fires a PublishRelay that
 * bindSaveLocation joins with the currentLocation stream. Each resulting LocationResult is
 * persisted through persistSuggestion and then handed to the view. bindSaveLocation must run
 * before onSaveLocation, since a PublishRelay drops events that have no subscriber.
 */
package com.ebay.app.common.location.activity.presenter

import com.ebay.app.cache.rx.combineWith
import com.ebay.app.cache.rx.subscribeOnNext
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.location.LocationCache
import com.ebay.app.common.location.models.LocationResult
import com.ebay.app.common.location.models.LocationSuggestion
import com.ebay.app.rx.DisposableOwner
import com.ebay.app.location.suggestions.SuggestionProvider
import com.belrevex.messageBox.extensions.bindTo
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class LocationSuggestionPresenter(
    private val view: LocationSuggestionView,
    private val currentLocation: Observable<LocationResult>,
    private val locationRepository: LocationCache = LocationCache.getInstance(),
    private val saveDistance: Boolean = DefaultAppConfig.getInstance().isSaveDistanceEnabled,
    private val distanceProvider: SuggestionProvider = DefaultAppConfig.getInstance().locationDistanceProvider
) : DisposableOwner {
    private val disposable = CompositeDisposable()
    override fun getDisposable() = disposable

    //actions
    private val saveLocationRelay: PublishRelay<Unit> = PublishRelay.create()

    fun bindSaveLocation() {
        // combineWith yields a LocationResult here, as it.locationSuggestion and
        // showLocationSuggestion show; the doOnNext persistence finishes before the view is
        // updated.
        saveLocationRelay.combineWith(currentLocation)
            .doOnNext { persistSuggestion(it.locationSuggestion) }
            .subscribeOnNext {
                view.showLocationSuggestion(it)
            }
            .bindTo(disposable)
    }

    fun onDestroy() {
        clearDisposable()
    }

    fun onSaveLocation() = saveLocationRelay.accept(Unit)

    private fun persistSuggestion(suggestion: LocationSuggestion) {
        // Only the suggestion's single location id is saved; the distance is written only when
        // saveDistance is on, using the suggestion text for the suggestion type, which apply
        // passes to saveLocation.
        locationRepository.saveLocationIds(listOf(suggestion.location.id))
        if (saveDistance)
            distanceProvider
                .getSuggestionText(suggestion.suggestionType)
                .apply(locationRepository::saveLocation)
    }
}

/*
 * A location refine drawer that shows suggestions for typed queries and for the device's last
 * known position, and turns them into option rows. Typed queries go through `requestSearch`, and
 * their results are kept only if the query has not changed since. Nearby lookups go through
 * `fetchNearbyLocations` and select the first suggestion found. Both kinds of request add their
 * subscriptions to one composite, which `onFinished` disposes. Suggestion rows are addressed by
 * drawer position offset by two, so position 2 is suggestion 0.
 */
package com.ebay.app.attribute.util

import android.location.Location
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.location.LocationSuggestionRepository
import com.ebay.app.common.location.formatSuggestLocation
import com.ebay.app.common.location.models.LocationSuggestionList
import com.ebay.app.common.location.models.LocationSuggestionType
import com.ebay.app.common.utils.FusedLocationHelper
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.location.suggestions.SuggestionProvider
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.search.refine.models.RefineDrawerOptionRow
import com.ebay.app.search.refine.models.RefineDrawerRow
import com.ebay.app.search.refine.models.RefinePostCodeLocationDataUK
import com.belrevex.messageBox.extensions.addTo
import com.drarotor.android.beta.R

class LocationRefineFilter constructor(internal var locationSuggestionRepository: LocationSuggestionRepository = LocationSuggestionRepository.instance,
                                       private val locationDistanceProvider: SuggestionProvider = DefaultAppConfig.getInstance().locationDistanceProvider,
                                       private val stateUtils: StateUtils = StateUtils()) : LocationRefineDrawer() {
    /**
     * Holds every subscription from `requestSearch` and `requestNearbySuggestions`. After
     * `onFinished` disposes it, RxJava disposes any subscription added to it at once.
     */
    private var disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Set only when the search parameters carry a zip code. Nothing in this class clears it again.
     */
    private var nearbyRefineParams: RefinePostCodeLocationDataUK? = null
    /**
     * Latest suggestion list. It is replaced whole by `applySuggestions`, and emptied by
     * `clearSearchResults` or a flagged `resetSearch`.
     */
    private var suggestions = LocationSuggestionList()

    /**
     * True only when zip-based data exists and no location is chosen, that is, when the id is null
     * or "-1".
     */
    private val isNearbyUnset: Boolean
        get() = nearbyRefineParams != null && (selectedLocationId == null || selectedLocationId == "-1")

    /**
     * The distance text depends on the suggestion type at the row, which falls back to OUTCODE
     * outside the list.
     */
    private fun getDistanceForPosition(position: Int): String {
        val suggestionType = getSuggestionType(position)
        return locationDistanceProvider.getSuggestionText(suggestionType)
    }

    override fun loadInitial() {
    }

    override fun readSelectionFromParams(searchParameters: SearchParameters) {
        super.readSelectionFromParams(searchParameters)
        searchParameters.zipCode?.let {
            // Latitude, longitude and max distance are copied along with the zip, so `searchKey`
            // can show it later.
            nearbyRefineParams = RefinePostCodeLocationDataUK(searchParameters.latitude, searchParameters.longitude, searchParameters.maxDistance, it)
        }
    }

    override fun buildParametersFor(position: Int, searchParameters: SearchParameters): SearchParametersFactory.Builder {
        val distance = getDistanceForPosition(position)
        // The distance is recorded in `stateUtils` before the base builder runs, and then it is
        // also set as the builder's max distance.
        stateUtils.setSearchDistance(distance)
        return super.buildParametersFor(position, searchParameters).setMaxDistance(distance)
    }

    override fun onFinished() {
        disposables?.let { if (!it.isDisposed) it.dispose() }
    }

    override val searchKey: String get() {
        // When no location is chosen, the stored zip is used as the label, or the nearby title if
        // there is no zip.
        return if (isNearbyUnset) {
            if (nearbyRefineParams != null) {
                val zip = nearbyRefineParams!!.zipCode
                if (zip != null) return zip
            }
            context.getString(R.string.stripe_nearby_title)
        } else {
            super.searchKey
        }
    }

    override fun fetchNearbyLocations() {
        val helper = FusedLocationHelper.getInstance()
        val location = helper.lastKnownLocation

        val locationHelper = FusedLocationHelper.getInstance()
        // With no last known location, or with the provider off, no request is made and nothing
        // changes.
        if (locationHelper.isProviderEnabled && location != null) {
            requestNearbySuggestions(location)
        }
    }

    override fun clearSearchResults() {
        suggestions = LocationSuggestionList()

    }

    override fun resetSearch() {
        // Suggestions are emptied only when the search is flagged. The base reset always runs.
        if (isSearchFlagged()) {
            suggestions = LocationSuggestionList()
        }
        super.resetSearch()
    }

    private fun selectFirstSuggestion(suggests: LocationSuggestionList) {
        // An empty list does nothing. Otherwise the first suggestion becomes the GPS location and
        // the options are rebuilt.
        val result = suggests.getOrNull(0)
        result?.let {
            setGpsLocationId(it.location.id)
            notifyOptionsChanged(buildOptions())
        }
    }

    override fun getLocationIdAt(position: Int): String {
        // With fewer than two typed characters and no suggestions, this returns the selected id,
        // or "" if there is none. Otherwise position must lie in 2..size+1; for example, position
        // 3 reads suggestion 1.
        return if (searchQuery.length < 2 && suggestions.isEmpty()) {
            selectedLocationId ?: ""
        } else {
            suggestions[position - 2].location.id
        }
    }

    override fun requestSearch(requestString: String) {
        // Success is handled in `doOnSuccess`. Errors reach an empty handler, so a failed fetch
        // leaves the current suggestions in place.
        locationSuggestionRepository.fetchSuggestions(requestString)
                .doOnSuccess { list -> applySuggestions(requestString, list) }
                .subscribe({ }, { })
                .addTo(disposables)
    }


    private fun getSuggestionType(position: Int): LocationSuggestionType {
        val adjPos = position - 2
        // With 3 suggestions, position 4 maps to index 2 and uses its type. Position 5 maps to
        // index 3, which is out of range, so it gives OUTCODE.
        return if (adjPos in 0..(suggestions.size - 1)) suggestions[adjPos].suggestionType else LocationSuggestionType.OUTCODE
    }


    private fun applySuggestions(requestString: String, suggests: LocationSuggestionList) {
        // Drops stale responses. A result for "ab" that arrives after the query became "abc" is
        // ignored.
        if (searchQuery == requestString) {
            suggestions = suggests
            identicalNames = collectUniqueIds(suggests)
            notifyOptionsChanged(buildOptions())
        }
    }

    override fun addSearchResults(options: MutableList<RefineDrawerRow>) {
        // An empty list yields a single "no results" row. The loop below then adds nothing.
        if (suggestions.size == 0) {
            val row = RefineDrawerOptionRow(sourceId, context.resources.getString(R.string.NoResults), isNoResults = true)
            options.add(row)
        }

        for (suggestLocation in suggestions) {
            options.add(createOptionRow(suggestLocation.formatSuggestLocation(), suggestLocation.location.id, getLocationSubtitle(suggestLocation.location)))
        }
    }

    // Looks up suggestions for the device location and selects the first one.
    private fun requestNearbySuggestions(location: Location) {
        // On the io scheduler, this reverse-looks-up a postcode for the position. An empty
        // postcode ends the chain with no emission. Otherwise it fetches suggestions for the
        // postcode and handles them on the main thread. Errors are ignored.
        val disposable = io.reactivex.Single.just(location)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map { nearbyLocation -> locationSuggestionRepository.getNearbyPostcode(nearbyLocation) }
                .filter { postcode -> postcode.isNotEmpty() }
                .flatMapSingleElement { postcode -> locationSuggestionRepository.fetchSuggestions(postcode) }
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ nearbySuggestions -> selectFirstSuggestion(nearbySuggestions) }, { })

        disposable.addTo(disposables)
    }

    private fun collectUniqueIds(options: LocationSuggestionList): Set<String> {
        // Keeps only the keys that the grouping counts more than once. A key seen twice is kept,
        // and a key seen once is dropped.
        return LocationSuggestionGrouping(options).eachCount().filter { it.value > 1 }.map { it.key }.toSet()
    }

    /**
     * Left empty, so options changes trigger nothing further here.
     */
    override fun onOptionsChanged(options: MutableList<RefineDrawerRow>) {

    }

    /**
     * Left empty, so this override adds no nearby or location rows.
     */
    override fun addNearbyAndLocations(options: MutableList<RefineDrawerRow>) {

    }

    override fun loadParentLocations() {
    }
}

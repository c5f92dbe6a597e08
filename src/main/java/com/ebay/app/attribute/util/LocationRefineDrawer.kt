/*
 * Runs the location section of the refine drawer. It reads the current selection from the search
 * parameters and builds the rows: a header, then either nearby, ancestors, the selected location
 * and its children, or search results. It also turns a tapped row back into updated search
 * parameters. The selection lives in selectedLocationId and locationData, and each row build first
 * refreshes the header and reloads parentLocations and childLocations from LocationCache. Typed
 * text starts an asynchronous LocationSearchIndex search, and matching results replace the browse
 * rows. On initialization without a gps location, NearbyLocationFetcher runs on a background
 * thread and later marks the first nearby result as the gps location, which rowsAndParams then
 * selects.
 */
package com.ebay.app.attribute.util

import android.text.TextUtils
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.location.LocationCache
import com.ebay.app.common.location.models.Location
import com.ebay.app.common.location.search.LocationSearchIndex
import com.ebay.app.common.utils.FormatUtils
import com.ebay.app.common.utils.FusedLocationHelper
import com.ebay.app.search.ready.RefineDrawerAsyncSourceUpdateEvent
import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.search.refine.models.RefineDrawerOptionRow
import com.ebay.app.search.refine.models.RefineDrawerQuickFilterRow
import com.ebay.app.search.refine.models.RefineDrawerRow
import com.ebay.app.search.refine.models.RefineNearbyLocationData
import com.ebay.app.search.views.marker.SuggestionIdCollector
import com.drarotor.android.beta.R
import org.greenrobot.eventbus.EventBus

open class LocationRefineDrawer(protected val locationRepository: LocationCache = LocationCache.getInstance(),
                                private val locationSearchRepository: LocationSearchIndex = LocationSearchIndex.getInstance(),
                                analyticsBuilder: AnalyticsBuilder = AnalyticsBuilder()
) : RefineDrawerProvider(analyticsBuilder = analyticsBuilder), LocationSearchIndex.LocationSearchListener {

    private var listener: OptionListener? = null
    /**
     * Set by setGpsLocationId; while it is non-null, rowsAndParams selects this location instead
     * of building the plain list.
     */
    private var gpsLocationId: String? = null
    /**
     * Null or NEARBY_LOCATION_ID means nearby, provided locationData exists; any other value must
     * resolve in locationRepository, because several lookups force it non-null.
     */
    protected var selectedLocationId: String? = null
    /**
     * Only assigned when parameters carry both coordinates and never cleared here, so it persists
     * when later parameters lack them.
     */
    private var locationData: RefineNearbyLocationData? = null
    /**
     * Set when a row is chosen while a query is typed; resetSearch clears it together with the
     * query and results.
     */
    private var hasSearched: Boolean = false

    /**
     * Rows switch to search results only once this is longer than one character.
     */
    protected var searchQuery = ""
    private val parentLocations = ArrayList<Location>()
    private val childLocations = ArrayList<Location>()
    private val searchResults = ArrayList<Location>()
    /**
     * Names reported by SuggestionIdCollector for the latest results; getLocationSubtitle adds a
     * parent-name subtitle to locations whose name appears here.
     */
    protected var identicalNames = setOf<String>()

    private var lastOptions = listOf<RefineDrawerRow>()

    /**
     * Header row of the option list.
     * Contains the information about the currently selected location.
     */
    private var headerOption = RefineDrawerQuickFilterRow(
            sourceId,
            searchByLocationLabel,
            reset = hasSearched,
            showExtraButton = hasGpsLocation()
    )

    companion object {

        // Extra parameter keys used by addLatLongParams for the nearby coordinates.
        private const val EXTRA_LATITUDE = "latitude"
        private const val EXTRA_LONGITUDE = "longitude"
        // Id of the synthetic nearby Location; selectLocation and isNearbySelected treat it as the
        // nearby choice rather than as a cached location.
        private const val NEARBY_LOCATION_ID = "-1"
    }

    interface OptionListener {
        fun onOptionsChanged(options: List<RefineDrawerRow>)
    }

    /**
     * Built fresh on each read; coordinates fall back to 0.0 without locationData, though
     * collectLocations only adds it when locationData exists.
     */
    private val nearbyLocation: Location
        get() {
            val label = context.resources.getString(R.string.stripe_nearby_title)
            return Location(
                    null,
                    NEARBY_LOCATION_ID,
                    label,
                    label,
                    locationData?.latitude?.toDouble() ?: 0.0,
                    locationData?.longitude?.toDouble() ?: 0.0
            )
        }

    /**
     * Parent-style row that is checked while nearby is the active selection.
     */
    private val nearbyOption: RefineDrawerRow
        get() = RefineDrawerOptionRow(sourceId,
                context.resources.getString(R.string.stripe_nearby_title),
                isParent = true,
                checked = isNearbySelected
        )

    private val searchByLocationLabel: String
        get() = context.resources.getString(R.string.SearchByLocationName)

    /**
     * Example: locationData set and selectedLocationId null gives true; locationData null gives
     * false for any id, so nearby cannot be selected without coordinates.
     */
    private val isNearbySelected: Boolean
        get() = locationData != null && (selectedLocationId == null || NEARBY_LOCATION_ID == selectedLocationId)

    /**
     * @param gpsId the ID of the location we detected from gps.
     */
    fun setGpsLocationId(gpsId: String?) {
        gpsLocationId = gpsId
    }

    /**
     * @return true if a gps location was detected
     */
    protected open fun hasGpsLocation(): Boolean = gpsLocationId != null

    protected open fun readSelectionFromParams(searchParameters: SearchParameters) {
        val histogramParams = searchParameters.searchHistogramParameters
        // Only the first histogram location id counts; an empty list leaves the selection null,
        // which means nearby when coordinates exist.
        selectedLocationId = if (histogramParams.locationIds.isNotEmpty()) histogramParams.locationIds[0] else null
        val latitude = searchParameters.latitude
        val longitude = searchParameters.longitude
        // Both coordinates are required; otherwise the earlier locationData is kept.
        if (latitude != null && longitude != null) {
            locationData = RefineNearbyLocationData(latitude, longitude, searchParameters.maxDistance)
        }
    }

    /**
     * Once a gps location is known, this selects it, narrows the parameters to that single id and
     * shows its name in the header; otherwise the parameters pass through unchanged with the plain
     * list.
     */
    override fun rowsAndParams(position: Int, searchParameters: SearchParameters): Pair<List<RefineDrawerRow>, SearchParameters> {
        readSelectionFromParams(searchParameters)

        val options: List<RefineDrawerRow>
        val params: SearchParameters

        val gpsId = gpsLocationId
        if (gpsId != null) {
            analyticsBuilder.sendEvent("RefineDrawerLocationGPSClicked")
            selectLocation(gpsId, searchParameters)
            val builder = SearchParametersFactory.Builder(searchParameters)
            builder.setLocationIds(listOf(gpsId))
            options = buildGpsOptions()
            params = builder.build()
        } else {
            options = buildOptions()
            params = searchParameters
        }
        return Pair(options, params)
    }

    /**
     * Always returns an empty list; rows reach the drawer asynchronously through
     * notifyOptionsChanged. A single character triggers neither a search nor a reset.
     */
    override fun filterRows(position: Int, newText: String): List<RefineDrawerRow> {
        var options = ArrayList<RefineDrawerRow>()
        searchQuery = newText

        if (newText.isEmpty()) {
            clearSearchResults()
            notifyOptionsChanged(buildOptions())
        } else if (newText.length > 1) {
            requestSearch(newText)
        }
        return options
    }

    /**
     * Adds the selected location (if not nearby) to the list of options.
     */
    private fun addSelectedLocationOption(options: MutableList<RefineDrawerRow>) {
        // Nearby gets its own row in addNearbyAndLocations, so only a real location gets a checked
        // row here.
        if (!isNearbySelected) {
            val location = locationRepository[selectedLocationId]
            options.add(createLocationOption(location!!, true, false))
        }
    }

    /**
     * Maps the tapped position to an id with getLocationIdAt; parameters change only when that id
     * differs from the current selection, so tapping the checked row leaves them as they are.
     */
    override fun defaultRowsAndParams(position: Int, searchParameters: SearchParameters): Pair<List<RefineDrawerRow>, SearchParameters> {
        if (searchQuery.isNotEmpty()) {
            // Marks that the choice came from search mode, so the next loadedRows leaves search
            // mode through resetSearch.
            hasSearched = true
        }
        val locationId = getLocationIdAt(position)
        val options: List<RefineDrawerRow>
        val params: SearchParameters

        // Row in the drawer selected
        if (selectedLocationId != locationId) {
            // selectLocation must run before buildParametersFor, which reads the new selection
            // through isNearbySelected.
            selectLocation(locationId, searchParameters)
            val builder = buildParametersFor(position, searchParameters)
            options = buildOptions()
            params = builder.build()
        } else {
            params = searchParameters
            options = buildOptions()
        }
        return Pair(options, params)
    }

    protected open fun buildParametersFor(position: Int, searchParameters: SearchParameters): SearchParametersFactory.Builder {
        // Nearby swaps location ids for the stored coordinates; a concrete location does the
        // reverse, setting its id and clearing latitude and longitude.
        return if (isNearbySelected) {
            addLatLongParams(searchParameters)
        } else {
            SearchParametersFactory.Builder(searchParameters)
                    .setLocationIds(listOf(selectedLocationId))
                    .clearLatLong()
        }
    }

    override val sourceId: RefineSourceId
        get() = RefineSourceId(RefineSourceId.Type.LOCATION, null)

    /**
     * A non-nearby selection must be present in locationRepository.
     */
    override val searchKey: String
        get() {
            return if (isNearbySelected) {
                context.getString(R.string.stripe_nearby_title)
            } else {
                var location = locationRepository[selectedLocationId]
                FormatUtils.joinLocationNames(listOf(location!!))
            }
        }

    override val title: String
        get() = context.resources.getString(R.string.Location)

    override fun sendParameterChangeAnalytics(attributeType: String, label: String, builder: AnalyticsBuilder) {
        if (searchQuery.isNotEmpty()) {
            // Attaches the typed query as a custom dimension to location changes made from search.
            builder.withDimension(98, searchQuery)
        }
        super.sendParameterChangeAnalytics(attributeType, label, builder)
    }

    override fun processInitialization(searchParameters: SearchParameters, isUserSearchByRadiusChecked: Boolean): List<RefineDrawerRow> {
        super.processInitialization(searchParameters, isUserSearchByRadiusChecked)
        readSelectionFromParams(searchParameters)
        // The nearby lookup starts only while no gps location is set.
        if (gpsLocationId == null) {
            fetchNearbyLocations()
        }
        return buildOptions()
    }

    private fun selectLocation(locationId: String, searchParameters: SearchParameters) {
        // Empty or nearby location
        if (locationId.isEmpty() || NEARBY_LOCATION_ID == locationId) {
            val ids = FormatUtils.describeNearbyFromIds(searchParameters.locationIds)
            sendParameterChangeAnalytics("locationId", ids)
        } else {
            // Stores the chosen id in the location cache.
            locationRepository.saveLocationIds(listOf(locationId))
            // This reads isNearbySelected before selectedLocationId is overwritten, so it reflects
            // the previous selection, and a move away from nearby is reported as coming from
            // NEARBY_LOCATION_ID.
            if (isNearbySelected) {
                val ids = FormatUtils.describeLocationChangeFromIds(mutableListOf(locationId), listOf(NEARBY_LOCATION_ID))
                sendParameterChangeAnalytics("locationId", ids)
            } else {
                val ids = FormatUtils.describeLocationChangeFromIds(mutableListOf(locationId), searchParameters.locationIds)
                sendParameterChangeAnalytics("locationId", ids)
            }
        }
        selectedLocationId = locationId
    }

    /**
     * Relies on locationData being non-null, which holds because buildParametersFor calls this
     * only while isNearbySelected is true.
     */
    private fun addLatLongParams(searchParameters: SearchParameters): SearchParametersFactory.Builder {
        val builder = SearchParametersFactory.Builder(searchParameters)
                .setLocationIds(ArrayList())

        val data = locationData
        return builder.addExtraParam(EXTRA_LATITUDE, data!!.latitude).addExtraParam(EXTRA_LONGITUDE, data.longitude)
    }

    /**
     * Replaces childLocations with the selected location's children; it fails when the selected id
     * is not in the cache.
     */
    open fun loadInitial() {
        childLocations.clear()

        var location = locationRepository[selectedLocationId]
        childLocations.addAll(location!!.children)
    }

    /**
     * Builds the breadcrumb root-first. Example: selected C has parent B, and B's parent is root
     * R. The loop adds B and stops at R, R is appended because C is not the root, and reversing
     * gives [R, B]. Selecting R itself yields an empty list.
     */
    open fun loadParentLocations() {
        parentLocations.clear()

        var location = locationRepository[selectedLocationId]
        while (location?.parent != null && location.parent != locationRepository[locationRepository.rootId]) {
            parentLocations.add(location.parent!!)
            location = location.parent
        }
        if ((selectedLocationId != locationRepository.rootId)) {
            parentLocations.add(locationRepository[locationRepository.rootId]!!)
        }
        parentLocations.reverse()
    }

    /**
     * Mirrors the browse row order of loadedRows (nearby, parents, selected, children) so
     * getLocationIdAt can map a position to a location, so both must change together.
     */
    private fun collectLocations(): List<Location> {
        val locations = ArrayList<Location>()

        // Add nearby
        if (locationData != null) {
            locations.add(nearbyLocation)
        }
        locations.addAll(parentLocations)

        if (!isNearbySelected) {
            locations.add(locationRepository[selectedLocationId])
        }
        locations.addAll(childLocations)

        return locations
    }

    /**
     * Same as buildOptions, except the header shows the selected location's name.
     */
    private fun buildGpsOptions(): List<RefineDrawerRow> {
        // Header shows the name of the selected location
        updateHeader(true)
        loadParentLocations()
        loadInitial()
        return buildRows()
    }

    /**
     * Refreshes the header, parents and children before buildRows; DelayedLocationSelector and
     * onLocationsFound call it after their asynchronous updates.
     */
    fun buildOptions(): List<RefineDrawerRow> {
        // Header without the name of the selected location
        updateHeader(false)
        loadParentLocations()
        loadInitial()
        return buildRows()
    }

    protected fun isSearchFlagged() = hasSearched

    open fun clearSearchResults() {
        searchResults.clear()
    }

    /**
     * Does nothing unless hasSearched is set, so typing alone keeps the query and results.
     */
    open fun resetSearch() {
        if (hasSearched) {
            hasSearched = false

            searchQuery = ""
            clearSearchResults()
        }
    }

    /**
     * resetSearch runs before the query length is checked, so after a row is picked during search
     * the query is already gone and the browse layout is built instead of search results.
     */
    override fun loadedRows(): MutableList<RefineDrawerRow> {
        val options = super.loadedRows()
        // Add quick filters
        options.add(headerOption)
        // Exit search mode
        resetSearch()

        if (searchQuery.length > 1) {
            addSearchResults(options)
        } else {
            addNearbyAndLocations(options)
            addSelectedLocationOption(options)
            onOptionsChanged(options)
        }

        lastOptions = options
        return options
    }

    private fun updateHeader(hasGPS: Boolean) {
        // The name appears only in the gps build; otherwise, or when the selection is not cached,
        // the header carries an empty name.
        val location = locationRepository[selectedLocationId]
        val locationName = if (location != null) {
            if (hasGPS) location.name ?: "" else ""
        } else ""
        headerOption = RefineDrawerQuickFilterRow(sourceId, searchByLocationLabel, locationName,
                hasSearched, showExtraButton = hasGpsLocation())
    }

    /**
     * Publishes the rows on the default EventBus and also hands them to the optional listener.
     */
    fun notifyOptionsChanged(optionList: List<RefineDrawerRow>) {
        EventBus.getDefault().post(RefineDrawerAsyncSourceUpdateEvent(optionList))
        listener?.onOptionsChanged(optionList)
    }

    /**
     * Subtracts two from position, so position 2 maps to the first entry. Search results are used
     * once the query has two characters or results remain; otherwise collectLocations supplies the
     * browse order.
     */
    open fun getLocationIdAt(position: Int): String {
        val locations = if (searchQuery.length >= 2 || !searchResults.isEmpty()) {
            searchResults
        } else {
            collectLocations()
        }
        return locations[position - 2].id
    }

    open fun addNearbyAndLocations(options: MutableList<RefineDrawerRow>) {
        if (locationData != null) {
            options.add(nearbyOption)
        }
        for (location in parentLocations) {
            options.add(createLocationOption(location, true, false))
        }
    }

    open fun addSearchResults(options: MutableList<RefineDrawerRow>) {
        // An empty result list still yields one no-results row.
        if (searchResults.size == 0) {
            options.add(RefineDrawerOptionRow(sourceId, context.resources.getString(R.string.NoResults), isNoResults = true))
        }
        for (location in searchResults) {
            options.add(createLocationOption(location, false, true))
        }
    }

    override fun onLocationsFound(searchQuery: String, locationList: List<Location>) {
        // Responses for an older query are ignored, and the listener stays registered until the
        // matching response arrives.
        if (this.searchQuery == searchQuery) {
            locationSearchRepository.removeListener(this)
            // Example: 35 matches keep the first 20, while identicalNames is computed over all 35.
            val maxElements = if (locationList.size <= 20) locationList.size else 20
            searchResults.clear()
            searchResults.addAll(locationList.subList(0, maxElements))
            identicalNames = SuggestionIdCollector<Location>().collectIdenticalNames(locationList)
            notifyOptionsChanged(buildOptions())
        }
    }

    open fun requestSearch(query: String) {
        locationSearchRepository.addPendingListener(this)
        locationSearchRepository.search(query)
    }

    /**
     * Appends the selected location's children as plain rows; it notifies no one.
     */
    open fun onOptionsChanged(options: MutableList<RefineDrawerRow>) {
        for (location in childLocations) {
            options.add(createLocationOption(location, false, false))
        }
    }

    private fun createLocationOption(location: Location, hasBackState: Boolean, showDistanceSubLabel: Boolean): RefineDrawerOptionRow {
        val locationLabel = FormatUtils.joinLocationNames(listOf(location))
        val subLabel = if (showDistanceSubLabel) getLocationSubtitle(location) else ""
        return createOptionRow(locationLabel, location.id, subLabel, hasBackState)
    }

    /**
     * A parent name is given only for names shared by several results, to tell them apart.
     */
    fun getLocationSubtitle(location: Location): String {
        return if (identicalNames.contains(location.name)) {
            location.parent?.name ?: ""
        } else ""
    }

    /**
     * A row is checked when its id equals selectedLocationId; TextUtils.equals also treats two
     * nulls as equal.
     */
    fun createOptionRow(location: String, locationId: String, subtitle: String = "", showBackArrow: Boolean = false): RefineDrawerOptionRow {
        return RefineDrawerOptionRow(sourceId, location, subtitle,
                isParent = showBackArrow,
                checked = TextUtils.equals(selectedLocationId, locationId))
    }

    /**
     * Needs an enabled provider and a last known position. The lookup then runs on a new thread
     * through NearbyLocationFetcher, which fills nearbyLocations and, 500 ms later on the main
     * thread, lets DelayedLocationSelector set the first result as the gps location and rebuild
     * the rows.
     */
    open fun fetchNearbyLocations() {
        val nearbyLocations = ArrayList<Location>()
        val geolocation = FusedLocationHelper.getInstance().lastKnownLocation
        if (FusedLocationHelper.getInstance().isProviderEnabled && geolocation != null) {
            val task = NearbyLocationFetcher(this, nearbyLocations, geolocation)
            Thread(task).start()
        }
    }
}

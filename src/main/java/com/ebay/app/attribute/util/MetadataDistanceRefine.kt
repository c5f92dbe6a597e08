/*
 * Supplies distance values and the search key from the search metadata cached for the current
 * category.
 */
package com.ebay.app.attribute.util

import com.ebay.app.common.models.ad.SupportedValuesContainer
import com.ebay.app.search.cache.SearchMetaDataCache
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.refine.models.RefineDrawerRow

/**
 * Refine distance
 */
class MetadataDistanceRefine(private val metadataRepository: SearchMetaDataCache = SearchMetaDataCache.getInstance()) : DistanceRefine() {

    /**
     * Set on each processInitialization. getDistanceMetadata reads its category id.
     */
    private lateinit var searchParameters: SearchParameters

    /**
     * Falls back to an empty container when the cache has no metadata or no distance entry for the
     * category.
     */
    private fun getDistanceMetadata(): SupportedValuesContainer =
        metadataRepository.getMetaData(searchParameters.categoryId)?.distance
            ?: SupportedValuesContainer()

    override fun processInitialization(searchParameters: SearchParameters, initial: Boolean): List<RefineDrawerRow> {
        // Assigned before calling super, so any valueAt call made while the base class builds rows
        // can read the category.
        this.searchParameters = searchParameters
        selectedDistance = searchParameters.maxDistance.orEmpty()
        return super.processInitialization(searchParameters, initial)
    }

    override val searchKey: String get() {
        // Localized label of the supported value matching the selection, or empty when none
        // matches.
        return getDistanceMetadata().supportedValues.find { it.value == selectedDistance }?.localizedLabel ?: ""
    }

    override fun valueAt(position: Int): String =
        getDistanceMetadata().supportedValues[position].value

    /**
     * Labels show the raw value unchanged.
     */
    override fun labelFor(value: String): String = value

}

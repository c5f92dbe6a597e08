/*
 * Maps a list of distance values to display labels and to the index of the current value, and
 * hands the value chosen by index back to its view.
 */
package com.ebay.app.common.location.dialog.distance

import com.ebay.app.common.models.ad.SupportedValue
import com.ebay.app.search.cache.SearchMetaDataCache

class DistancePicker(private val view: DistanceView,
                     private val selectedValue: String?,
                     private val distances: List<SupportedValue> = SearchMetaDataCache.getInstance().defaultMetaData.distance.supportedValues) {

    fun selectedIndex(): Int {
        // Compares raw values, not labels; gives -1 when selectedValue is null or matches no
        // entry.
        return distances.map { it.value }.indexOf(selectedValue)
    }

    fun labels(): Array<String> {
        return distances.map { it.localizedLabel }.toTypedArray()
    }

    fun select(index: Int) {
        view.onValueSelected(distances[index])
    }
}

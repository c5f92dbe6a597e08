/*
 * A price refine with one option row per price type from the search metadata. The PRICE_RANGE type
 * is followed by minimum and maximum text-entry rows. Typing a bound in `filterRows` sets
 * `priceRangeActive`. That flag makes `adjustParameters` and `rowsForPosition` rebuild the
 * parameters with the selected type and the typed bounds. `applyPriceToBuilder` then clears the
 * flag, and it resets both bounds to unset unless PRICE_RANGE is selected. `resolveListIndex` maps
 * drawer positions back to price types, counting three rows for the range type. The refine is
 * disabled when fewer than two price types exist.
 */
package com.ebay.app.attribute.util

import android.text.InputType
import android.text.TextUtils
import com.ebay.app.common.models.PriceType
import com.ebay.app.common.utils.PriceFormatter
import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.search.models.SearchMetaData
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.search.refine.models.RefineDrawerOptionRow
import com.ebay.app.search.refine.models.RefineDrawerRow
import com.ebay.app.search.refine.models.RefineDrawerTextEntryRow
import com.drarotor.android.beta.R

/**
 * Refine for the price type, with an optional minimum and maximum price range.
 */
class PriceRefineFilter : SelectableRefineBase() {
    /**
     * In the case that a user MANUALLY enters data
     * i.e.Enters their own minimum or maximum vaule
     * We will often want to flag them in an enabled state.
     */
    private var priceRangeActive = false
    /**
     * -1 means no bound. It is shown as empty text and passed to the builder unchanged.
     */
    private val unsetValue = -1
    private var priceTypes: List<PriceType> = ArrayList()
    private var minPrice = unsetValue
    private var maxPrice = unsetValue
    /**
     * Positions of the min and max entry rows. They are recomputed on every `loadedRows`, and they
     * stay -1 when no PRICE_RANGE type exists.
     */
    private var minPriceItemPosition = -1
    private var maxPriceItemPosition = -1

    private val hasMultiplePriceTypes: Boolean
        get() = priceTypes.size > 1

    /**
     * Updates the parameters given a seleciton.
     */
    private fun selectPriceType(position: Int, parameters: SearchParameters): Pair<List<RefineDrawerRow>, SearchParameters> {
        // Position must be a valid index into `priceTypes`.
        val selection = priceTypes[position].key
        selectedValue = selection
        // This logs before `applyPriceToBuilder` runs, so for a non-range type the logged min and
        // max are still the old bounds, not the reset -1.
        sendParameterChangeAnalytics("price", describeChange(parameters))
        val builder = SearchParametersFactory.Builder(parameters).setPriceType(selectedValue)
        applyPriceToBuilder(builder)
        val adjustedParameters = builder.build()
        return rowsWithParams(adjustedParameters)
    }

    private fun describeChange(parameters: SearchParameters) = String.format("PriceType: [ old:%s, new:%s ] MinPrice: [ old:%d, new:%d ] MaxPrice: [ old:%d, new:%d ]",
            parameters.priceType, selectedValue, parameters.minPrice, minPrice, parameters.maxPrice, maxPrice)

    override fun processInitialization(searchParameters: SearchParameters, initial: Boolean): List<RefineDrawerRow> {
        // The bounds are read before the base call, because that call ends by building the rows.
        minPrice = searchParameters.minPrice
        maxPrice = searchParameters.maxPrice
        return super.processInitialization(searchParameters, initial)
    }

    override fun adjustParameters(searchParameters: SearchParameters): SearchParameters {
        var adjustedParams = searchParameters
        // Without a typed bound, the base is called but the input parameters are returned as they
        // are. With a typed bound, the parameters are rebuilt for the selected type.
        if (!priceRangeActive) {
            super.adjustParameters(adjustedParams)
        } else {
            // If the selected key is not found, the lookup falls back to index 0.
            adjustedParams = selectPriceType(findPriceTypePosition(selectedValue), adjustedParams).second
        }
        return adjustedParams
    }

    override fun resolveSelectedValue(searchParameters: SearchParameters): String = searchParameters.priceType

    override val sourceId get() = RefineSourceId(RefineSourceId.Type.PRICE, null)

    override val searchKey: String get() {
        var label = ""
        when {
            selectedValue == "ALL" -> label = ""
            // "ALL" gives an empty label. PRICE_RANGE is formatted from the current min and max.
            selectedValue == "PRICE_RANGE" -> label = PriceFormatter.resolvePriceLabel(selectedValue, minPrice, maxPrice, priceTypes)
            // Other price types yield their display value as the search key.
            selectedValue.isNotEmpty() -> label = priceTypes.firstOrNull { it.key == selectedValue }?.value ?: ""
        }
        return label
    }

    override val title: String get() = context.resources.getString(R.string.Price)

    override fun defaultRowsAndParams(position: Int, searchParameters: SearchParameters): Pair<List<RefineDrawerRow>, SearchParameters> {
        // Example with types [ALL, PRICE_RANGE, FIXED]: positions 2, 3 and 4 all map to
        // PRICE_RANGE, and position 5 maps to FIXED.
        val index = resolveListIndex(position)
        return if (!TextUtils.equals(priceTypes[index].key, "PRICE_RANGE")) {
            priceRangeActive = false
            // Picking a non-range type ends range mode and applies the type at once.
            selectPriceType(index, searchParameters)
        } else {
            // Tapping PRICE_RANGE or its entry rows only rebuilds the rows. The type is applied
            // once a bound is typed.
            rowsWithParams(searchParameters)
        }
    }

    private fun findPriceTypePosition(selectedPriceType: String) = priceTypes.indices.find { TextUtils.equals(priceTypes[it].key, selectedPriceType) } ?: 0

    override fun rowsForPosition(position: Int, searchParameters: SearchParameters): Pair<List<RefineDrawerRow>, SearchParameters> {
        // While a bound is pending, the rows are built from parameters that carry the selected
        // type and the bounds. Building them clears the flag.
        if (priceRangeActive) {
            val parameters = SearchParametersFactory.Builder(searchParameters)
                    .setPriceType(selectedValue)
                    .apply { applyPriceToBuilder(this) }
                    .build()
            return super.rowsForPosition(position, parameters)
        }
        return super.rowsForPosition(position, searchParameters)
    }

    override fun buildRows(): MutableList<RefineDrawerRow> {
        // If the price types are < 2 , disable this refine.
        isDisabled = !hasMultiplePriceTypes
        return super.buildRows()
    }

    override fun loadedRows(): MutableList<RefineDrawerRow> {
        val rows = super.loadedRows()
        // Positions count from 1. With types [ALL, PRICE_RANGE, FIXED], ALL is at 1 and
        // PRICE_RANGE at 2, min is at 3, max is at 4, and FIXED is at 5.
        var rowIndex = 1
        minPriceItemPosition = -1
        maxPriceItemPosition = -1
        for (priceType: PriceType in priceTypes) {
            rows.add(RefineDrawerOptionRow(sourceId, priceType.value, checked = TextUtils.equals(priceType.key, selectedValue)))
            rowIndex++
            // The price range type is followed by its minimum and maximum entry rows.
            if (TextUtils.equals(priceType.key, "PRICE_RANGE")) {
                minPriceItemPosition = rowIndex
                rows.add(RefineDrawerTextEntryRow(sourceId, context.resources.getString(R.string.MinimumPrice),
                        if (minPrice == unsetValue) "" else minPrice.toString(),
                        InputType.TYPE_CLASS_NUMBER, false, context.getString(R.string.PriceItemPositionMin)))
                rowIndex++
                maxPriceItemPosition = rowIndex
                rows.add(RefineDrawerTextEntryRow(sourceId, context.resources.getString(R.string.MaximumPrice),
                        if (maxPrice == unsetValue) "" else maxPrice.toString(),
                        InputType.TYPE_CLASS_NUMBER, false, context.getString(R.string.PriceItemPositionMax), true))
                rowIndex++
            }
        }
        return rows
    }

    private fun applyPriceToBuilder(builder: SearchParametersFactory.Builder) {
        priceRangeActive = false
        // Any type other than PRICE_RANGE drops both bounds back to -1 before they are written.
        if (!TextUtils.equals(selectedValue, "PRICE_RANGE")) {
            maxPrice = unsetValue
            minPrice = unsetValue
        }
        builder.setMinPrice(minPrice).setMaxPrice(maxPrice)
    }

    override fun filterRows(position: Int, s: String): List<RefineDrawerRow> {
        // Any text entry turns range mode on. Empty or non-numeric text, such as "abc", unsets
        // that bound.
        priceRangeActive = true
        // If input, be sure to set price range!
        if (position == minPriceItemPosition) {
            minPrice = s.toIntOrNull() ?: unsetValue
        } else if (position == maxPriceItemPosition) {
            maxPrice = s.toIntOrNull() ?: unsetValue
        }

        // Once a bound is set, a selected non-range type is switched to PRICE_RANGE. With types
        // [ALL, PRICE_RANGE] and ALL selected, the entry is 0 and the range index is 1, so the
        // selection becomes PRICE_RANGE. If PRICE_RANGE is already selected, the range index stays
        // -1 and nothing changes.
        if (minPrice != unsetValue || maxPrice != unsetValue) {
            var currentRangeEntry = -1
            var currentRangeIndex = -1

            priceTypes.indices.forEach {
                val priceType = priceTypes[it]
                if (TextUtils.equals(priceType.key, selectedValue)) {
                    currentRangeEntry = it
                } else if (TextUtils.equals(priceType.key, "PRICE_RANGE")) {
                    currentRangeIndex = it
                }
            }
            if (currentRangeIndex > -1 && currentRangeEntry > -1) {
                selectedValue = priceTypes[currentRangeIndex].key
            }
        }

        return buildRows()
    }

    override fun rowsForMetaData(data: SearchMetaData?): List<RefineDrawerRow> {
        // The types are replaced only when the metadata yields a list that is not equal to the
        // current one.
        if (data != null && priceTypes != PriceFormatter.buildPriceTypes(data)) {
            priceTypes = PriceFormatter.buildPriceTypes(data)
            // Select the first price type when none is selected yet.
            if (hasMultiplePriceTypes && TextUtils.isEmpty(selectedValue)) {
                selectedValue = priceTypes[0].key
            }
        }
        return buildRows()
    }

    /**
     * Maps a row position to an index in the price types.
     * The price range type takes three rows: itself plus its minimum and maximum rows.
     */
    private fun resolveListIndex(index: Int): Int {
        // Each type subtracts its row count until the count reaches zero or below. With [ALL,
        // PRICE_RANGE, FIXED] and position 5, the count goes 5 to 4, then 1, then 0, which returns
        // 2. Position 3 goes 3 to 2, then -1, which returns 1.
        var adjustedIndex = index
        if (adjustedIndex > 0) {
            priceTypes.indices.forEach {
                if (TextUtils.equals(priceTypes[it].key, "PRICE_RANGE")) {
                    adjustedIndex -= 3
                } else {
                    adjustedIndex--
                }
                if (adjustedIndex <= 0) return it
            }
        }
        // This is reached for positions 0 or below, or past the last row. Callers that index
        // `priceTypes` with the result need a valid position.
        return -1
    }
}

package com.ebay.app.attribute.util

import com.ebay.app.common.models.AttributeData
import com.ebay.app.common.models.ad.SupportedValue
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.search.refine.models.RefineDrawerOptionRow
import com.ebay.app.search.refine.models.RefineDrawerRow

/**
 * Refine rows of an attribute that offers a list of values (a make): its label, then a row for each
 * value. A dependent attribute (a model) offers the values for its parent's selection and shows only
 * once the parent holds one. Choosing a value drops the selections of the attributes that depend on
 * this one (the children); choosing the selected value again clears it.
 */
class ListAttributeRefine(attributeData: AttributeData, private val children: List<String>) : AttributeRefineOption(attributeData) {

    private var options: List<SupportedValue> = emptyList()

    override fun updateSelection(searchParameters: SearchParameters) {
        super.updateSelection(searchParameters)
        options = if (attributeData.hasDependentParent())
            attributeData.dependentAttributeData?.getOptionsList(searchParameters.attributes[attributeData.dependentParent]).orEmpty()
        else attributeData.optionsList.orEmpty()
        isDisabled = options.isEmpty()
    }

    override fun loadedRows(): MutableList<RefineDrawerRow> {
        val rows = super.loadedRows()
        options.forEach { rows.add(RefineDrawerOptionRow(sourceId, it.localizedLabel, checked = it.value == selectedValue)) }
        return rows
    }

    // Row 0 is the label, so position 1 is the first value.
    override fun defaultRowsAndParams(position: Int, searchParameters: SearchParameters): Pair<List<RefineDrawerRow>, SearchParameters> {
        val value = options.getOrNull(position - 1)?.value ?: return rowsWithParams(searchParameters)
        val attributes = searchParameters.attributes
        attributes.keys.removeAll(children)
        if (value == selectedValue) attributes.remove(attributeData.name) else attributes[attributeData.name] = value
        selectedValue = attributes[attributeData.name].orEmpty()
        sendParameterChangeAnalytics(attributeData.name, selectedValue)
        return rowsWithParams(SearchParametersFactory.Builder(searchParameters).setAttributes(attributes).build())
    }

    override val searchKey: String
        get() = options.firstOrNull { it.value == selectedValue }?.localizedLabel.orEmpty()
}

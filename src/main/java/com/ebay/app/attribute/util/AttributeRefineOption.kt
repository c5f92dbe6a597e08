/*
 * Base for refine options tied to one attribute, whose name keys both the lookup of the selected
 * value in the search parameters and the source id.
 */
package com.ebay.app.attribute.util

import com.ebay.app.common.models.AttributeData
import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.search.models.SearchParameters

abstract class AttributeRefineOption(protected val attributeData: AttributeData) : SelectableRefineBase() {

    override fun resolveSelectedValue(searchParameters: SearchParameters): String {
        // A missing entry for the attribute yields an empty string rather than null.
        return searchParameters.attributes[attributeData.name] ?: ""
    }

    override val sourceId: RefineSourceId
        get() = RefineSourceId(RefineSourceId.Type.ATTRIBUTE, attributeData.name)

    override val title: String
        get() = attributeData.displayString ?: ""
}

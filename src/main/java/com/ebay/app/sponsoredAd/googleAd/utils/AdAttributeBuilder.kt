package com.ebay.app.sponsoredAd.googleAd.utils

import androidx.annotation.VisibleForTesting
import androidx.core.util.Pair
import com.ebay.app.attributes.AttributeFormatter
import com.ebay.app.category.CategoryCache
import com.ebay.app.common.categories.models.Category
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.models.AttributeData
import com.ebay.app.search.models.SearchMetaData
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.sponsoredAd.config.AdSenseConfig

class AdAttributeBuilder @VisibleForTesting internal constructor(
    private val attributeFormatter: AttributeFormatter,
    private val adSenseConfig: AdSenseConfig,
    private val appConfig: AppConfig
) {

    constructor(formatter: AttributeFormatter) : this(
        formatter,
        AdSenseConfig.getInstance(),
        com.ebay.app.common.config.AppConfig.getInstance()
    )

    /**
     * All of these are stripped from the targeting values whenever the attribute filter is
     * disabled.
     */
    private val defaultAttributeNames: List<String> = listOf(
        "minPrice",
        "maxPrice",
        "sortType",
        "locationId",
        "categoryId",
        "adType",
        "pictureRequired",
        "distance",
        "userId"
    )

    private val attributesByName : MutableMap<String, Pair<String, AttributeData>> = mutableMapOf()

    /**
     * Gets the list of attribute names whose values must be filtered out of a category-specific ad request.
     * When the attribute filter is enabled, nothing is filtered out for Jobs or Autos categories.
     *
     * @param category the current search category
     * @return a list of attribute names whose values must be filtered out as ad targets
     */
    private fun getAllowedAttributeNames(category : Category) : List<String> = when {
        // attribute filter is disabled
        !adSenseConfig.isAttributeFilterEnabled() -> defaultAttributeNames
        // category is Jobs or Autos
        isCarCategory(category) || isJobCategory(category) -> mutableListOf()
        // default case
        else -> listOf(
            "minPrice",
            "maxPrice",
            "price",
            "color",
        )
    }

    private fun isCarCategory(category: Category): Boolean = category.equalsOrHasParent(appConfig.carCategory)
    private fun isJobCategory(category: Category): Boolean = category.equalsOrHasParent(appConfig.jobCategory)

    fun buildAdAttributes(parameters: SearchParameters?, data : SearchMetaData?): List<String> {
        val attributeValues : MutableList<String> = mutableListOf()
        val category = CategoryCache.getInstance().getItem(parameters?.categoryId) as Category
        // clear the map to stack any attributes provided by the meta data
        attributesByName.clear()

        // inspect the meta data to capture any dependent attribute displays it might provide
        val attributesWithDisplays = attributeFormatter.mapDependentAttributes(parameters, data)
        // These entries are matched two ways later: hasAttribute compares each AttributeData name,
        // and formatCachedAttributeValue looks up the map key.
        attributesByName.putAll(attributesWithDisplays)

        // only allow attributes valid to the specific category, minus the filtered generic ones
        val allowedSpecificAttributeNames = getCategoryAttributeNames(category)
        val allowedGenericAttributeNames = getAllowedAttributeNames(category)

        // add each attribute value to the list of targeting params
        parameters?.let { definedParameters ->
            val allDefinedAttributes = definedParameters.attributes
            // mutableMapOf keeps insertion order, so keywords come out in the order
            // parameters.attributes iterates.
            val filteredAttributes : MutableMap<String, String> = mutableMapOf()

            // keep only valid (category-scoped) & non-filtered attributes, if any
            for ((key,value) in allDefinedAttributes) {
                val hasSpecificAttributes = allowedSpecificAttributeNames.isNotEmpty()
                val notAllowedGeneric = allowedGenericAttributeNames.contains(key)
                val notAllowedSpecific = hasSpecificAttributes && !allowedSpecificAttributeNames.contains(key)
                // A key is dropped if it is on the generic exclusion list, or if a category list
                // exists and omits it. For example, under Autos with category attributes on, only
                // carmake, carmodel and carbodytype survive.
                val shouldFilterOut = notAllowedGeneric || notAllowedSpecific

                if (!shouldFilterOut) {
                    filteredAttributes[key] = value
                }
            }

            // insert the formatted values of the kept attributes
            for ((key, value) in filteredAttributes) {
                addAttributeValues(attributeValues, key, value, data)
            }
        }

        // Empty when parameters is null, or when every attribute was filtered out or gave no text.
        return attributeValues
    }

    /**
     * Gets the list of attribute names applicable to the given category.
     *
     * @param category the current search category
     * @return a list of attribute names applicable to specific category
     */
    private fun getCategoryAttributeNames(category: Category) : List<String> = when {
            // An empty list means no category restriction at all, not "allow nothing"; see
            // hasSpecificAttributes.
            !adSenseConfig.isCategoryAttributesEnabled() -> mutableListOf()
            isCarCategory(category) -> listOf(
                "carmake",
                "carmodel",
                "carbodytype"
            )
            isJobCategory(category) -> listOf(
                "jobofferedby",
                "jobtype"
            )
            else -> mutableListOf()
        }

    /**
     * Adds up to two keywords per attribute, the metadata-formatted value and the dependent label,
     * skipping empty strings and values already present.
     */
    private fun addAttributeValues(keywords: MutableList<String>, name: String, value: String, metaData : SearchMetaData?) {
        // A name that matches a dependent attribute's own AttributeData name is skipped. A name
        // found only as a map key still gets its label.
        if (!hasAttribute(name)) {
            val formattedValue = formatAttributeValue(name, value, metaData)
            val cachedValue = formatCachedAttributeValue(name, value)

            if (formattedValue.isNotEmpty() && !keywords.contains(formattedValue)) {
                keywords.add(formattedValue)
            }

            if (cachedValue.isNotEmpty() && !keywords.contains(cachedValue)) {
                keywords.add(cachedValue)
            }
        }
    }

    private fun hasAttribute(name: String) : Boolean {
        return attributesByName.values.any { name == it.second!!.name }
    }

    /**
     * Null metadata or a null formatter result becomes "", which addAttributeValues treats as
     * nothing to add.
     */
    private fun formatAttributeValue(name : String, value : String, metaData: SearchMetaData?) : String = metaData?.let {
        val formattedAttribute = attributeFormatter.formatAttribute(it, value, name)
        formattedAttribute?.value ?: ""
    } ?: ""

    private fun formatCachedAttributeValue(name : String, value: String) : String = attributesByName[name]?.let {
        attributeFormatter.findDependentLabel(it, name, value)
    } ?: ""


}

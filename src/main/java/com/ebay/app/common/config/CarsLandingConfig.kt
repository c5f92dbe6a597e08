/*
 * Holds car landing page settings: widget lists keyed by category ID, primary and secondary
 * attribute values, and the page URL and ID. build applies a configuration lambda to a new
 * instance and returns it, without touching the shared instance from getInstance.
 */
package com.ebay.app.common.config

import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.category.landing.widget.BaseLandingWidget

class CarsLandingConfig {

    private val widgetsByCategory = hashMapOf<String, List<BaseLandingWidget>>()
    var landingPageUrl: String? = null
    var landingPageId: String? = null
    val primaryAttributeValues = mutableListOf<String>()
    val secondaryAttributeValues = mutableListOf<String>()

    /**
     * Read from remote config on every call, falling back to the app defaults.
     */
    fun getCarsLandingPageRedirectKeywords(): Set<String> {
        val firebaseRemoteConfig = FirebaseRemoteConfigManager.getConfig()
        val defaultValue = DefaultAppConfig.getInstance().defaults.carsLandingPageRedirectKeywords
        return firebaseRemoteConfig.getStringCsvAsSet("csvCarsLandingPageRedirectKeywords", defaultValue)
    }

    /**
     * Values go into a list, so duplicates are kept in the order added.
     */
    fun addPrimaryAttributeValues(vararg attributeValues: String) =
        primaryAttributeValues.addAll(attributeValues)

    fun addSecondaryAttributeValues(vararg attributeValues: String) =
        secondaryAttributeValues.addAll(attributeValues)

    /**
     * A category passed again replaces its earlier widget list.
     */
    fun addWidgets(vararg widgets: Pair<String, List<BaseLandingWidget>>) {
        widgetsByCategory.putAll(widgets)
    }

    fun toWidgetList(vararg widgets: BaseLandingWidget) =
        widgets.toList()

    fun hasCategory(categoryId: String) =
        categoryId in widgetsByCategory

    /**
     * Returns null for any category that hasCategory reports absent.
     */
    fun getWidgets(categoryId: String) =
        widgetsByCategory[categoryId]

    companion object {
        private val instance = CarsLandingConfig()

        @JvmStatic
        fun getInstance(): CarsLandingConfig {
            return instance
        }

        fun build(block: CarsLandingConfig.() -> Unit): CarsLandingConfig {
            return CarsLandingConfig().apply(block)
        }
    }
}

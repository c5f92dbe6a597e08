/*
 * Builds the car landing configuration. Body type values feed a car type widget, make values feed
 * a find cars widget, and six widgets are listed for key "9311". The widgets read landingPageId,
 * landingPageUrl and the value lists from the builder, so those must be set before addWidgets
 * runs.
 */
package com.drarotor.android

import com.ebay.app.category.landing.widget.CarTypeWidget
import com.ebay.app.category.landing.widget.CategoryLandingDfpWidget
import com.ebay.app.category.landing.widget.FindCarsWidget
import com.ebay.app.category.landing.widget.NearLocationWidget
import com.ebay.app.common.config.CarsLandingConfig
import com.drarotor.android.beta.R

class SearchFilterConfigProvider {
    companion object {
        @JvmStatic
        fun getSearchFilterConfig(): CarsLandingConfig {
            return CarsLandingConfig.build {
                // Both landingPageId and landingPageUrl hold attribute names, and the widgets
                // below receive them that way.
                landingPageId = "vehicle_body_type"
                addPrimaryAttributeValues(
                        "coupe",
                        "saloon",
                        "hatchback",
                        "convertible",
                        "light_4x4_utility",
                        "pick_up",
                        "5_door_hatchback",
                        "",
                        "panel_van"
                )
                landingPageUrl = "vehicle_make"
                addSecondaryAttributeValues(
                        "volkswagen",
                        "chevrolet",
                        "toyota",
                        "",
                        "ford",
                        "jaguar",
                        "mercedes_benz",
                        "land_rover")
                // Widgets keep their list order. The three CategoryLandingDfpWidget entries take
                // indexes 0, 1 and 2, and the find cars and nearby location widgets sit between
                // the first and the second.
                addWidgets("9311" to
                    toWidgetList(
                            CategoryLandingDfpWidget(0, "9311"),
                            FindCarsWidget(landingPageUrl, secondaryAttributeValues, "9311"),
                            NearLocationWidget("9311"),
                            CategoryLandingDfpWidget(1, "9311"),
                            CategoryLandingDfpWidget(2, "9311"),
                            CarTypeWidget(R.string.AvailableCarsByType, landingPageId, primaryAttributeValues, "9311")
                    )
                )
            }
        }
    }
}

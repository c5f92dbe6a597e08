/*
 * Registers refine chip settings for two keys, "12181" and "9311", in one configure block:
 * attribute whitelists, guidance chips and the full chip rows. The method returns nothing, and the
 * settings stay in RefineChipsConfig after the call.
 */
package com.drarotor.android

import com.ebay.app.common.config.RefineChipsConfig
import com.ebay.app.search.chips.models.RefineSourceId.Type

class RefineConfigProvider {
    companion object {
        @JvmStatic
        fun applyRefineConfig() {
            RefineChipsConfig.configure {
                // Each whitelist names the attributes allowed for its key, and the same names
                // appear again in both chip lists below, so renaming an attribute means changing
                // it in all three calls.
                addWhitelists("12181" to
                    toAttributeSet("property_number_beds", "seller_type", "property_type"),
                "9311" to
                    toAttributeSet("vehicle_make", "vehicle_model", "vehicle_registration_year", "vehicle_mileage")
                )
                // Guidance chips start with price, which takes null because it needs no attribute
                // name, and then list the whitelisted attributes in whitelist order.
                addGuidanceChips(
                    "12181" to
                        toRefineSourceIds(
                            Type.PRICE to null,
                            Type.ATTRIBUTE to "property_number_beds",
                            Type.ATTRIBUTE to "seller_type",
                            Type.ATTRIBUTE to "property_type"
                        ),
                    "9311" to
                        toRefineSourceIds(
                            Type.PRICE to null,
                            Type.ATTRIBUTE to "vehicle_make",
                            Type.ATTRIBUTE to "vehicle_model",
                            Type.ATTRIBUTE to "vehicle_registration_year",
                            Type.ATTRIBUTE to "vehicle_mileage"
                        )
                )
                // The full chip rows put location and category before price. For "9311",
                // registration year comes before make and model, which differs from the order in
                // the whitelist and the guidance chips.
                addChips("12181" to
                    toRefineSourceIds(
                            Type.LOCATION to null,
                            Type.CATEGORY to null,
                            Type.PRICE to null,
                            Type.ATTRIBUTE to "property_number_beds",
                            Type.ATTRIBUTE to "seller_type",
                            Type.ATTRIBUTE to "property_type"),
                "9311" to
                    toRefineSourceIds(
                            Type.LOCATION to null,
                            Type.CATEGORY to null,
                            Type.PRICE to null,
                            Type.ATTRIBUTE to "vehicle_registration_year",
                            Type.ATTRIBUTE to "vehicle_make",
                            Type.ATTRIBUTE to "vehicle_model",
                            Type.ATTRIBUTE to "vehicle_mileage")
                )
            }
        }
    }
}

/*
 * Maps a feature API name to a SupportedFeature built through SupportedFeatureBuilder, attaching
 * the string and drawable resource ids that describe that feature in the UI. Each recognised name
 * has its own branch with a fixed set of resources and, for some, a feature type. The caller's
 * alwaysEnabled flag, duration and duration unit are copied unchanged into every result. Names
 * without a branch throw an exception instead of yielding a partial feature, so callers must only
 * pass names listed here.
 */
package com.ebay.app.featurePurchase.models

import com.ebay.app.featurePurchase.FeatureConstants
import com.drarotor.android.beta.R

/**
 * Holds no state, so one instance can serve any number of calls.
 */
class SupportedFeatureFactory {

    @JvmOverloads
    fun createFeature(featureApiName: String, alwaysEnabled: Boolean = false, featureDuration: String? = null,
                      featureDurationUnit: String? = null): SupportedFeature {
        // Matching is exact and case-sensitive on the whole string, and the first matching branch
        // wins, so a name such as "ad_bump_up" falls through to the else branch and throws
        // NotImplementedError carrying that name.
        when(featureApiName) {
            "AD_BUMP_UP" -> {
                // The first five branches follow this pattern of API name, short name, long
                // description and help graphic, leaving the description id and feature type to the
                // builder's defaults.
                return SupportedFeatureBuilder()
                        .setApiName("AD_BUMP_UP")
                        .setShortFeatureNameId(R.string.PromoteBumpUp)
                        .setFeatureLongDescriptionId(R.string.PromoteBumpUpLongDescription)
                        .setFeatureGraphicHelpInfo(R.drawable.feature_bumpup)
                        .setAlwaysEnabled(alwaysEnabled)
                        .setFeatureDuration(featureDuration)
                        .setFeatureDurationUnit(featureDurationUnit)
                        .build()
            }
            "AD_GP_TOP_AD" -> {
                return SupportedFeatureBuilder()
                        .setApiName("AD_GP_TOP_AD")
                        .setShortFeatureNameId(R.string.PromoteTopAd)
                        .setFeatureLongDescriptionId(R.string.PromoteTopAdLongDescription)
                        .setFeatureGraphicHelpInfo(R.drawable.feature_topad)
                        .setAlwaysEnabled(alwaysEnabled)
                        .setFeatureDuration(featureDuration)
                        .setFeatureDurationUnit(featureDurationUnit)
                        .build()
            }
            "AD_URGENT" -> {
                return SupportedFeatureBuilder()
                        .setApiName("AD_URGENT")
                        .setShortFeatureNameId(R.string.PromoteUrgent)
                        .setFeatureLongDescriptionId(R.string.PromoteUrgentLongDescription)
                        .setFeatureGraphicHelpInfo(R.drawable.feature_urgent)
                        .setAlwaysEnabled(alwaysEnabled)
                        .setFeatureDuration(featureDuration)
                        .setFeatureDurationUnit(featureDurationUnit)
                        .build()
            }
            "AD_HIGHLIGHT" -> {
                return SupportedFeatureBuilder()
                        .setApiName("AD_HIGHLIGHT")
                        .setShortFeatureNameId(R.string.PromoteHighlight)
                        .setFeatureLongDescriptionId(R.string.PromoteHighlightLongDescription)
                        .setFeatureGraphicHelpInfo(R.drawable.feature_highlight)
                        .setAlwaysEnabled(alwaysEnabled)
                        .setFeatureDuration(featureDuration)
                        .setFeatureDurationUnit(featureDurationUnit)
                        .build()
            }
            "AD_REDUCED" -> {
                return SupportedFeatureBuilder()
                        .setApiName("AD_REDUCED")
                        .setShortFeatureNameId(R.string.PromoteReduced)
                        .setFeatureLongDescriptionId(R.string.PromoteReducedLongDescription)
                        .setFeatureGraphicHelpInfo(R.drawable.feature_reduced)
                        .setAlwaysEnabled(alwaysEnabled)
                        .setFeatureDuration(featureDuration)
                        .setFeatureDurationUnit(featureDurationUnit)
                        .build()
            }
            // The key comes from FeatureConstants rather than a literal; because branches are
            // tested in order, it is only reached if its value differs from the names above. This
            // branch sets only the short name, with no long description or help graphic.
            FeatureConstants.CONFIGURED_FEATURE_NAME -> {
                return SupportedFeatureBuilder()
                        .setApiName(FeatureConstants.CONFIGURED_FEATURE_NAME)
                        .setShortFeatureNameId(R.string.PromoteListingFee)
                        .setAlwaysEnabled(alwaysEnabled)
                        .setFeatureDuration(featureDuration)
                        .setFeatureDurationUnit(featureDurationUnit)
                        .build()
            }
            "AD_GP_HP_GALLERY" -> {
                // Unlike the other branches, this one passes an explicit description id of -1
                // alongside its long description.
                return SupportedFeatureBuilder()
                        .setApiName("AD_GP_HP_GALLERY")
                        .setShortFeatureNameId(R.string.PromoteHomePageGallery)
                        .setFeatureDescriptionId(-1)
                        .setFeatureLongDescriptionId(R.string.PromoteHomePageGalleryLongDescription)
                        .setFeatureGraphicHelpInfo(R.drawable.feature_homepage)
                        .setAlwaysEnabled(alwaysEnabled)
                        .setFeatureDuration(featureDuration)
                        .setFeatureDurationUnit(featureDurationUnit)
                        .build()
            }
            "AD_CARPROOF" -> {
                // Marked HYBRID and, unlike the simple branches, given a short description id as
                // well as a long one.
                return SupportedFeatureBuilder()
                        .setApiName("AD_CARPROOF")
                        .setShortFeatureNameId(R.string.PromoteCarReport)
                        .setFeatureLongDescriptionId(R.string.PromoteCarReportLongDescription)
                        .setFeatureDescriptionId(R.string.PromoteCarReportDescription)
                        .setFeatureGraphicHelpInfo(R.drawable.feature_car_report)
                        .setFeatureType(SupportedFeature.FeatureType.HYBRID)
                        .setAlwaysEnabled(alwaysEnabled)
                        .setFeatureDuration(featureDuration)
                        .setFeatureDurationUnit(featureDurationUnit)
                        .build()
            }
            "AD_ADD_ON_1" -> {
                // Builds exactly the same resources and HYBRID type as AD_CARPROOF, differing only
                // in the API name stored on the result.
                return SupportedFeatureBuilder()
                        .setApiName("AD_ADD_ON_1")
                        .setShortFeatureNameId(R.string.PromoteCarReport)
                        .setFeatureLongDescriptionId(R.string.PromoteCarReportLongDescription)
                        .setFeatureDescriptionId(R.string.PromoteCarReportDescription)
                        .setFeatureGraphicHelpInfo(R.drawable.feature_car_report)
                        .setFeatureType(SupportedFeature.FeatureType.HYBRID)
                        .setAlwaysEnabled(alwaysEnabled)
                        .setFeatureDuration(featureDuration)
                        .setFeatureDurationUnit(featureDurationUnit)
                        .build()
            }
            "AD_FEATURED" -> {
                // Sets a short description like the car report branches but keeps the builder's
                // default type.
                return SupportedFeatureBuilder()
                        .setApiName("AD_FEATURED")
                        .setShortFeatureNameId(R.string.FeatureFeaturedLabel)
                        .setFeatureLongDescriptionId(R.string.FeatureFeaturedLongDescription)
                        .setFeatureDescriptionId(R.string.FeatureFeaturedDescription)
                        .setFeatureGraphicHelpInfo(R.drawable.feature_srp_view)
                        .setAlwaysEnabled(alwaysEnabled)
                        .setFeatureDuration(featureDuration)
                        .setFeatureDurationUnit(featureDurationUnit)
                        .build()
            }
            "AD_PRICE_DROP" -> {
                // Marked CONTEXTUAL, has no long description, and reuses the same drawable as
                // AD_REDUCED.
                return SupportedFeatureBuilder()
                        .setApiName("AD_PRICE_DROP")
                        .setShortFeatureNameId(R.string.PriceReduced)
                        .setFeatureGraphicHelpInfo(R.drawable.feature_reduced)
                        .setFeatureType(SupportedFeature.FeatureType.CONTEXTUAL)
                        .setAlwaysEnabled(alwaysEnabled)
                        .setFeatureDuration(featureDuration)
                        .setFeatureDurationUnit(featureDurationUnit)
                        .build()
            }
            else -> throw NotImplementedError("No feature for api name: $featureApiName")
        }
    }
}

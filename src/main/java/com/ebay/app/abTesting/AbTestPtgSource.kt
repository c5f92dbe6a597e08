/*
 * Declares what an A/B test source must provide: label and key lists, current and deprecated
 * Firebase tests with lookups by key, a refresh call, and the ptg set for given sponsored ad
 * parameters.
 */
package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.BaseFirebaseAbTest
import com.ebay.app.abTesting.firebase.DeprecatedFirebaseAbTest
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

/**
 * The running A/B tests and the labels and DFP ptgs they report.
 */
interface AbTestPtgSource {
    val abLabelList: List<String>
    val firebaseTests: List<BaseFirebaseAbTest>
    val deprecatedFirebaseTests: List<DeprecatedFirebaseAbTest>
    val deprecatedBaseKeys: List<String>
    val firebaseKeys: List<String>

    fun refresh()
    fun getUsablePtgs(dfpParamData: SponsoredAdParams): Set<String>
    fun findDeprecatedByBaseKey(baseKey: String): DeprecatedFirebaseAbTest?
    fun findFirebaseTestByKey(firebaseKey: String): BaseFirebaseAbTest?
}

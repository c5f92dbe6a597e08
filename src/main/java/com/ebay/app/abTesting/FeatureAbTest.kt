/*
 * Declares a test under the key sFeatureTest with buckets A_ON and B_ON; callers use the inherited
 * group checks and labels, and usePtgValue answers false for every request.
 */
package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.BaseFirebaseAbTest
import com.ebay.app.abTesting.firebase.FirebaseBucketName
import com.ebay.app.abTesting.firebase.FirebaseTestGroup
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

/**
 * A feature test with no behaviour of its own.
 */
class FeatureAbTest : BaseFirebaseAbTest(
    "sFeatureTest",
    FirebaseTestGroup(FirebaseBucketName.A_ON),
    FirebaseTestGroup(FirebaseBucketName.B_ON)
) {
    override fun usePtgValue(dfpParamData: SponsoredAdParams): Boolean = false
}

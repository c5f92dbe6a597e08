/*
 * Declares a test under the key sTrackingTest with buckets A_ON and B_ON; callers read only what
 * the base class reports, and usePtgValue answers false for every request.
 */
package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.BaseFirebaseAbTest
import com.ebay.app.abTesting.firebase.FirebaseBucketName
import com.ebay.app.abTesting.firebase.FirebaseTestGroup
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

/**
 * A tracking-only test with no behaviour of its own.
 */
class TrackingAbTest : BaseFirebaseAbTest(
    "sTrackingTest",
    FirebaseTestGroup(FirebaseBucketName.A_ON),
    FirebaseTestGroup(FirebaseBucketName.B_ON)
) {
    override fun usePtgValue(dfpParamData: SponsoredAdParams): Boolean = false
}

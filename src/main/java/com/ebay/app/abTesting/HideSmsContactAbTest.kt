/*
 * Firebase test under "sHideSmsContactTest" with A and B on groups and two tracking groups that
 * carry label strings. It adds no accessors of its own.
 */
package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.BaseFirebaseAbTest
import com.ebay.app.abTesting.firebase.FirebaseBucketName
import com.ebay.app.abTesting.firebase.FirebaseTestGroup
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

class HideSmsContactAbTest : BaseFirebaseAbTest(
    "sHideSmsContactTest",
    *arrayOf(
        FirebaseTestGroup(FirebaseBucketName.A_ON),
        FirebaseTestGroup(FirebaseBucketName.B_ON),
        FirebaseTestGroup(FirebaseBucketName.A_TRACKING, "gblandroid-8062-a"),
        FirebaseTestGroup(FirebaseBucketName.B_TRACKING, "gblandroid-8062-b")
    )
) {

    /**
     * Always false, so getUsablePtgs leaves this test out whatever the ad params are.
     */
    override fun usePtgValue(dfpParamData: SponsoredAdParams): Boolean {
        return false
    }

    companion object
}

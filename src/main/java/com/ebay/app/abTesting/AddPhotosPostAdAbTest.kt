/*
 * Firebase test under the key "sAddPhotosPostAdTest" with A and B on groups plus A and B tracking
 * groups that carry label strings. isInGroupB exposes the base class's group B flag. usePtgValue
 * always returns false, so getUsablePtgs never collects this test's ptg.
 */
package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.BaseFirebaseAbTest
import com.ebay.app.abTesting.firebase.FirebaseBucketName
import com.ebay.app.abTesting.firebase.FirebaseTestGroup
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

class AddPhotosPostAdAbTest : BaseFirebaseAbTest(
    "sAddPhotosPostAdTest",
    *arrayOf(
        FirebaseTestGroup(FirebaseBucketName.A_ON),
        FirebaseTestGroup(FirebaseBucketName.B_ON),
        FirebaseTestGroup(FirebaseBucketName.A_TRACKING, "GBLANDROID-8226-a"),
        FirebaseTestGroup(FirebaseBucketName.B_TRACKING, "GBLANDROID-8226-b")
    )
) {

    val isInGroupB: Boolean
        get() = isGroupB

    override fun usePtgValue(dfpParamData: SponsoredAdParams): Boolean {
        return false
    }

    companion object
}

/*
 * Declares the Firebase test "sVehicleValuationAbTest" with A and B "on" buckets and matching
 * tracking buckets. It adds a group-B check and a fixed ptg answer.
 */
package com.ebay.app.abTesting

import com.ebay.app.abTesting.firebase.BaseFirebaseAbTest
import com.ebay.app.abTesting.firebase.FirebaseBucketName
import com.ebay.app.abTesting.firebase.FirebaseTestGroup
import com.ebay.app.sponsoredAd.models.SponsoredAdParams

class VehicleValuationAbTest : BaseFirebaseAbTest(
        "sVehicleValuationAbTest",
        FirebaseTestGroup(FirebaseBucketName.A_ON),
        FirebaseTestGroup(FirebaseBucketName.B_ON),
        FirebaseTestGroup(FirebaseBucketName.A_TRACKING, "gblandroid_6682_a"),
        FirebaseTestGroup(FirebaseBucketName.B_TRACKING, "gblandroid_6682_b")
) {
    /**
     * Empty companion object; it gives the class a Companion that other code can attach extension
     * members to.
     */
    companion object

    fun isVehicleGroupB() = isGroupB()

    /**
     * Always false; dfpParamData is not read.
     */
    override fun usePtgValue(dfpParamData: SponsoredAdParams): Boolean = false
}
